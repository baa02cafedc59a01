/*
 * Compound slider with minus and plus buttons, a seek bar and two labels, holding an int value
 * clamped to minValue through maxValue. Taps, long-press repeats and seek-bar drags change the
 * value, then updateViews clamps and redraws and notifyListener reports to the VolListener.
 * setValue redraws without notifying. init reads bounds, step, title, unit and color from XML
 * attributes, and onFinishInflate finds the child views and wires every listener.
 */
package cn.pelvevik.k8.dj;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.pelvevik.control.R;

public class VolControl extends LinearLayout {
  /**
   * The seek bar spans maxValue − minValue, and its progress is value − minValue.
   */
  int minValue = 0;
  int maxValue = 10;
  int value = 0;
  /**
   * Amount that one tap or one repeat tick adds or subtracts.
   */
  int step = 1;

  private TextView titleView;
  private TextView valueView;

  private SeekBar seekBar;
  // 点击更改数值事件绑定对象
  private VolListener listener;
  private String title = "notitle";
  private String unit = "";
  private int textColor = 0;

  /**
   * Direction of repeat ticks, set by the long-click listeners before startRepeat.
   */
  boolean increasing = false;// 是否增加
  /**
   * Nonzero while a long press is repeating; RepeatRunnable keeps reposting until a touch-up
   * zeroes it.
   */
  long pressStartTime; // 当前按下时间
  /**
   * Holding for 1 s gives ticks at 0, 150, …, 900 ms, which is seven steps.
   */
  long repeatDelay = 150; // 步进间隔
  Runnable repeatTask = new RepeatRunnable(this);// 步进任务

  public VolControl(Context context) {
    super(context);
    this.init(context, null);
  }

  public VolControl(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  public VolControl(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (isInEditMode()) {
      return;
    }
    // Attaches the layout's children to this view, so onFinishInflate can find them by id.
    LayoutInflater.from(context).inflate(R.layout.volcontrollayout, this, true);

    // 获取自定义属性
    if (attrs != null) {
      // Max defaults to 36 here. Without attributes, max stays 10.
      final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VolControl);
      this.maxValue = a.getInt(R.styleable.VolControl_maxValue, 36);
      this.minValue = a.getInt(R.styleable.VolControl_minValue, 0);
      this.value = a.getInt(R.styleable.VolControl_value, 0);
      this.step = a.getInt(R.styleable.VolControl_step, 1);
      this.title = a.getString(R.styleable.VolControl_title);
      if (this.title == null) {
        this.title = "";
      }
      // An empty unit keeps the value label from getting "null" appended in updateViews.
      this.unit = a.getString(R.styleable.VolControl_unit);
      if (this.unit == null) {
        this.unit = "";
      }
      // Read as an int with black as the default, then applied to both labels in onFinishInflate.
      this.textColor = a.getInt(R.styleable.VolControl_textColor, android.graphics.Color.BLACK);
      a.recycle();
    }

  }

  /**
   * 通知观察者
   */
  public final void notifyListener() {
    if (this.listener != null) {
      // Called after every user change, including ticks at a limit where the clamped value does
      // not move, so each one restarts the sync timer.
      this.listener.onVolumeChanged(this, this.value);
    }
  }

  /**
   * 设值及UI显示
   */
  public final void setValue(int value) {
    // Redraws without notifying, so refreshControls can fill the sliders without queuing a sync.
    this.value = value;
    this.updateViews();
  }

  /**
   * 绑定观察者
   */
  public final void setListener(VolListener listener, int delay) {
    this.listener = listener;
    this.repeatDelay = 150;
  }

  /**
   * 设置更改值显示内容
   */
  public final void setValueText(String text) {
    // valueView stays null until onFinishInflate runs, which happens only when the control is
    // inflated from XML.
    if (this.valueView != null) {
      this.valueView.setText(text);
    }
  }

  /**
   * 更新值及UI显示
   */
  final void updateViews() {
    // 防止超过最大值
    if (this.value > this.maxValue) {
      // Example: max 36, step 5, value 35 plus one tap gives 40, which is clamped to 36.
      this.value = this.maxValue;
    }
    // 防止低于最小值
    if (this.value < this.minValue) {
      this.value = this.minValue;
    }

    if (this.seekBar != null) {
      // Example: min −10, max 10 and value 3 give progress 13 of 20.
      this.seekBar.setProgress(this.value - this.minValue);
    }

    if (this.valueView != null) {
      this.valueView.setText(Integer.toString(this.value) + this.unit);
    }

    if (this.titleView != null) {
      this.titleView.setText(this.title);
    }
  }

  /**
   * 进度改变
   */
  public final void step() {
    if (this.increasing) {
      // The value may pass a bound here for a moment; updateViews pulls it back before the
      // listener is told.
      this.value += this.step;
    } else {
      this.value -= this.step;
    }
    this.updateViews();
    this.notifyListener();
  }

  public final boolean startRepeat() {
    // A nonzero time marks the repeat as live; posting runs the first tick at once and not after a
    // delay.
    this.pressStartTime = SystemClock.elapsedRealtime();
    this.post(this.repeatTask);
    return true;
  }

  /**
   * 注册点击事件
   */
  @Override
  protected void onFinishInflate() {

    super.onFinishInflate();
    if (isInEditMode()) {
      return;
    }

    // button
    final ImageView btnminus = (ImageView) findViewById(R.id.iv_btnminus);
    final ImageView btnplus = (ImageView) findViewById(R.id.iv_btnplus);
    this.titleView = (TextView) findViewById(R.id.tvtitle);
    this.valueView = (TextView) findViewById(R.id.tvvalue);
    this.seekBar = (SeekBar) findViewById(R.id.seekVol);
    this.titleView.setTextColor(this.textColor);
    this.valueView.setTextColor(this.textColor);
    // Depends on init having already set the bounds from the attributes.
    this.seekBar.setMax(this.maxValue - this.minValue);
    btnminus.setLongClickable(true);
    btnplus.setLongClickable(true);

    // 注册长按事件
    btnminus.setOnLongClickListener(new MinusLongClickListener(this));
    btnplus.setOnLongClickListener(new PlusLongClickListener(this));
    // 补充注册点击事件
    btnminus.setOnClickListener(new MinusClickListener(this));
    btnplus.setOnClickListener(new PlusClickListener(this));
    // 注册长按后，抬起事件
    btnminus.setOnTouchListener(new MinusTouchListener(this));
    // Both touch listeners stop the repeat on release and return false, so the click and
    // long-click handling still run.
    btnplus.setOnTouchListener(new PlusTouchListener(this));
    // 拖动seekBar
    this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

    // The first draw clamps the XML starting value and brings the seek bar and labels in line with
    // it.
    this.updateViews();
  }
}

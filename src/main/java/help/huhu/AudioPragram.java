/*
 * Custom view that draws four white vertical bars, each 6 px wide, standing on the bottom edge at
 * evenly spaced x positions with random heights. onMeasure records the size, computes the spacing
 * and builds the first set of rectangles. onDraw paints them and, while canDraw is set, draws a
 * second set with new random heights over the first. Nothing in the view schedules further
 * redraws, so new heights appear only when something redraws it.
 */
package help.huhu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

@SuppressLint("DrawAllocation")
public class AudioPragram extends View{

    private Paint paint;
    //视图的高度
    private int height_Canvas;
    //视图的宽度
     private int width_Canvas;
     private int width_Block=6;
    //柱状图的数量
    private  int columnCount=4;
    //柱状图的原点，
    private int[] point_X=new int[50];          
    private int[] point_Y=new int[50];
    private Rect[] rect_Column=new Rect[4];    //存放柱形图的定点坐标
    private int width;             //矩形之间的间隔
    private Random random;    //产生随机数
    private boolean canDraw=false;
    
   
    public AudioPragram(Context context) {
        super(context);
    
    }
    public AudioPragram(Context context,AttributeSet attrs) {
        super(context, attrs);
    }
  
    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        //获得视图的高度
        height_Canvas=getMeasuredHeight();
        //获得视图的宽度
        width_Canvas=getMeasuredWidth();
        // Spacing between bar centres, splitting the width into columnCount+1 gaps: 100 px gives
        // 20, so the centres fall at 20, 40, 60 and 80.
        width=width_Canvas/(columnCount+1);
        initPaint();
        // rect_Column is first filled here, so onDraw relies on measuring having run, which the
        // framework does before drawing.
        intiRectColumn();
    }
   
    @Override
    protected void onDraw(Canvas canvas ) {
         super.onDraw(canvas);
         int i=0;
         for (i = 0; i < columnCount; i++) 
         {
             //画第一个画面
             canvas.drawRect(rect_Column[i], paint);
         }
         // When canDraw is true, a freshly randomized set is drawn over the bars above; old bars
         // taller than the new ones stay visible beneath them.
         if(canDraw)
         {
             intiRectColumn();
             for (i = 0; i < columnCount; i++) 
             {
                 canvas.drawRect(rect_Column[i], paint);
             }
         }
         
    }
    private void initPaint()
    {
        paint=new Paint();
        paint.setDither(true);     //用于矫正图像抖动
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);//FILL填充，STROKE描边
        paint.setColor(Color.WHITE);
    }
    
    private void intiRectColumn()
    {
        random=new Random();
        for (int i = 0; i < columnCount; i++) {
            // Bar i is centred at width*(i+1); with width_Block 6 it spans from centre-3 to
            // centre+3 and reaches from the bottom edge up by its random height.
            point_X[i]=width*(i+1);
            // nextInt needs a positive bound, so a view of 20 px or less gets zero-height bars;
            // otherwise heights run from 0 to height-21.
            point_Y[i]=height_Canvas>20 ? random.nextInt(height_Canvas-20) : 0;
            //每个矩形的左上角
            rect_Column[i]=new Rect(point_X[i]-width_Block/2, height_Canvas-point_Y[i], point_X[i]+width_Block/2, height_Canvas);
        }
    }
    
    public boolean isCanDraw() {
        return canDraw;
    }
    
    /**
     * Only changes a flag read in onDraw; it does not trigger a redraw by itself.
     */
    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }
}

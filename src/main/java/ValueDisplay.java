import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;

/* ............ */
/*  value labels */
/* ............ */
class ValueDisplay extends Label {
  AnalogApplet myOwner;

  /** Current ADC in raw units */
  float myValue;
  /** Full-scale value to scale by */
  float myMax;


  public ValueDisplay( AnalogApplet whoIAm ) {
    super("---", Label.LEFT);
    myOwner = whoIAm;

    // Start at half scale.
    myValue = 2;
    myMax = 4;

  }

  /**
   * Redraw the background, then a bar whose width and colour follow
   * myValue / myMax, a border, and the bar's width and colour as text.
   */
  public void paint( Graphics myGC ) {
    Dimension rectDim = this.getSize();

    Color myBG = this.getBackground();

    float percentage = 0;
    int     aBarWidth;
    Color aBarColor;
    
    try {
	     // Capped at 1, so the bar never passes the inner width.
	     percentage = myValue / myMax;
				if (percentage > 1)
	         percentage = 1;

					// Bar width in screen coordinates
          aBarWidth = ((int) (percentage * (rectDim.width - 2)));

	     //   colors (GROOVY!)
	     aBarColor = new Color( 
				Color.HSBtoRGB(
					(1.0f - percentage) * 0.63f,    // [0.63-0] blue to red 
					0.156f + (0.84f * percentage),  // [0.156-0.996] pastel to full color
					0.25f + (0.75f * percentage)    // [0.25-1.0] dark to full brightness
	        	)
				);
    } catch ( RuntimeException e ) {
	     // Returning here matters, because bar width and colour are unset after a failure.
	     myGC.drawString(" oppss.." + "(" + percentage + ")",  (int) (rectDim.width * .40), (int) (rectDim.height * .75));
	     return;
    }

      // Clear the background
      myGC.setColor(myBG);
      myGC.fillRect(0, 0, rectDim.width, rectDim.height);

          // The fourth point repeats the first. The shape is a triangle from the top left down to
          // the bar's bottom right, e.g. (1,1), (1,h-1), (51,h-1).
          int[] xPoints = new int[4];
          int[] yPoints = new int[4];

	  		// Top left
          xPoints[0] = 1;
          yPoints[0] = 1;
	  		// Bottom left
          xPoints[1] = 1;
          yPoints[1] = rectDim.height - 1;
	  		// Bottom right 
          xPoints[2] = aBarWidth + 1;
          yPoints[2] = rectDim.height - 1;
	  		// Top left
          xPoints[3] = 1;
          yPoints[3] = 1;

          myGC.setColor(aBarColor);
          myGC.fillPolygon(xPoints, yPoints, 4);

          //   *The component's rectangular border, then text*
      myGC.setColor(Color.black);
      myGC.drawRect(1, 1, rectDim.width-2, rectDim.height-2 );

      myGC.drawString(" (" + aBarWidth + ", " +aBarColor+") ", (int) (rectDim.width * .30), (int) (rectDim.height * .75));
  }
}

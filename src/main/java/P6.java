/*
 * Runs a 5 by 5 sliding-tile puzzle applet. init loads the image named by the "file" parameter,
 * cuts 24 tiles from its grid cells and shuffles order, which maps each board cell to a tile
 * index, with 24 marking the empty cell. mouseDown slides a tile next to the empty cell: it
 * updates order at once, counts the move and starts a thread in run. That thread steps dx or dy
 * once per delay milliseconds, and each repaint lets update redraw only the two affected cells
 * from an off-screen buffer. When order is back in sequence, bingo is set, and the next click
 * shuffles again.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class P6 extends Applet implements Runnable {

  SoundList soundlist;
  Image bingoImage, picture, tiles[];
  Image offImage;
  Graphics     offGraphics;

  Thread anim;

  int  moves, tileWidth, tileHeight, idx, count, posX, posY,
       direction, dx, dy, movedTile, delay, scoreWidth,
       fontHeight, movesLabelWidth;
  boolean bingo, moving;

  int order[]; // 0 .. 23 tiles, 24 empty slot
  AudioClip moveClip;

  private void mixIt()  // mix tiles by 998 transpositions
  {
    idx=1;
    count=0;
    while(count<998)
    {
      // The index stays within 0 to 23, so cell 24 keeps the empty slot at the bottom right.
      posY=(int)(Math.random()*99)%24;
      posX      =order[idx] ;
      order[idx]=order[posY];
      order[posY]=posX;
      // Swaps of a cell with itself are not counted, so exactly 998 real transpositions happen.
      if(posY!=idx) count++;
      idx=posY;
    }
    bingo=false;
    moves=0;
  } // mixIt()

  public void init()
  {
    showStatus("Please wait a second...");
    soundlist  =new SoundList(this,getCodeBase());
    soundlist. startLoading("explosion.au");

    MediaTracker tracker=new MediaTracker(this);
    picture   =getImage(getCodeBase(),getParameter("file"));
    bingoImage=getImage(getCodeBase(),"Bingo.GIF");

    tracker.addImage(picture,0);
    tracker.addImage(bingoImage,1);

    moving=false;
    delay=40;
    setBackground(Color.red);
    setFont(new Font("Arial", Font.BOLD,16));

    order=new int[25];
    count=0;
    while (count<25) order[count]=count++;

    // The images must finish loading before getWidth and getHeight are read, since those return -1
    // while the size is still unknown.
    try { tracker.waitForAll();
    } catch(InterruptedException e){} // uups!

    // break it to pieces (24)
    tileWidth =picture.getWidth (this)/5;
    tileHeight=picture.getHeight(this)/5;
    tiles=new Image[24];
    idx=0;
    while(idx<24)
    {
      tiles[idx]=createImage(tileWidth,tileHeight);
      Graphics g=tiles[idx].getGraphics();
      // The picture is drawn shifted by minus the cell's origin to copy that cell into the tile;
      // for example, idx 7 is column 2, row 1, with offset (-2w, -h).
      g.drawImage(picture,-(idx%5)*tileWidth,-(idx/5)*tileHeight,this);
      g.dispose();
      idx++;
    } // while
    mixIt();
  } // init()

  public void run()     // animated moving
  {
    idx=0;
    long tm = System.currentTimeMillis();
    // Only one of dx and dy changes, so a move lasts five steps. The thread test makes a thread
    // stop once anim names another thread.
    while ((Thread.currentThread()==anim)&&(dx+dy>-5)&&(dx+dy<5))
    {
      switch (direction)
      {
        case 1:dy--; break;
        case 2:dy++; break;
        case 3:dx++; break;
        case 4:dx--; break;
      } // case
      repaint();
      try
      {
        // Adding to tm, rather than measuring from now, keeps the frames on fixed 40 ms ticks
        // without drift.
        tm+=delay;
        Thread.sleep(Math.max(0,tm-System.currentTimeMillis()));
      }
      catch(InterruptedException e){ break; } // uups!
    } // while

    if(bingo)
    {
      repaint();
      try
      {
        Thread.sleep(4000);
      } catch(InterruptedException e){} // uups
      moves=0;        // next update does a full paint
      repaint();
    }
    moving=false;
    anim.stop();
  } // run()

  public boolean mouseDown(Event e,int mx,int my)
  {
    if(bingo)
    {
      mixIt();
      repaint();
    }
    else if(!moving)
    {
      int direc=0;
      // The pixel position is converted to a cell, and then to a cell index from 0 to 24.
      posX=mx/tileWidth ;
      posY=my/tileHeight;
      if(posX<5 && posY<5)
      {
        posX+=5*posY;
        idx=-1;
        while(order[++idx]!=24); // search position
         switch (idx-posX)
        {
          case  5: direc=1; break;    // move to south
          case -5: direc=2; break;    // move to north
          // The column check rejects wrapping across rows; for example, with the click on cell 4
          // and the empty slot on cell 5, 5%5 is 0, so nothing moves.
          case  1: if(idx%5!=0) { direc=3;}  break; //east
          case -1: if(idx%5!=4) { direc=4;}  break; //west
        } // case direc
        if(direc!=0)
        {
          // The tile moves into the former empty cell idx, and the clicked cell posX becomes
          // empty.
          order[idx]=order[posX];
          order[posX]=24;
          movedTile=order[idx];
          direction=direc ;
          dx=0;
          dy=0;
          moving=true;
          moves++;

          // The first move only fetches the clip; later moves play it.
          if(moveClip==null)
          {
            moveClip=soundlist.getClip("explosion.au");
          }
          else moveClip.play();
          // The buffer covers both cells involved: one cell wide and two tall for vertical moves,
          // two wide and one tall for horizontal ones.
          if (direction<3) offImage=createImage(tileWidth,2*tileHeight);
          else             offImage=createImage(2*tileWidth,tileHeight);
          offGraphics = offImage.getGraphics();
          offGraphics.setColor(Color.red);
          anim=new Thread(this);       // start moving
          anim.start();
          // check if bingo
          count=0;
          while((count<25) && (order[count]==count++));
          bingo=(count==25);
        } // if direction
      } // if range
    } // else no bingo
    return true;
  } // mouseDown

  public void paint(Graphics g)
  {
    if(!bingo)
    {
      int t=-1;
      while(++t<25)
      {
        if(order[t]!=24)
          g.drawImage(tiles[order[t]],(t%5)*tileWidth,(t/5)*tileHeight,this);
        else
        {
          g.setColor(Color.red);
          g.fillRect(t%5*tileWidth,t/5*tileHeight,tileWidth,tileHeight);
        } // empty slot
      } // while
    } // if not bingo
    else g.drawImage(picture,0,0,this);
    score(g);
    showStatus("Quentin's Puzzle Applet");

  } // paint()

  private void score(Graphics g) // common for paint and update
  {
    scoreWidth     =g.getFontMetrics().stringWidth("5000");
    fontHeight     =g.getFontMetrics().getHeight();
    movesLabelWidth=g.getFontMetrics().stringWidth("Moves: ");

    // The score strip below the board is cleared before the text is drawn again.
    g.clearRect(68,5*tileHeight+4,68+movesLabelWidth+scoreWidth+4,5*tileHeight+8+fontHeight);
    g.setColor(Color.black);
    // Black text drawn 4 pixels below and to the right of the yellow text acts as its shadow.
    g.drawString("Moves: "+moves,14,5*tileHeight+24);
    g.setColor(Color.yellow);
    g.drawString("Moves: "+moves,10,5*tileHeight+20);
  } // score()

  public void update(Graphics g)
  {
    // moves is 0 after a shuffle or after the bingo pause, and then the whole board is painted.
    if(moves==0)
    {
      paint(g);
      return;
    }

    offGraphics.setColor(Color.red);
    // The red fill makes the vacated part of the buffer look like the empty slot.
    offGraphics.fillRect(0,0,2*tileWidth,2*tileHeight);
    switch(direction)
    {
      // dy runs from -1 to -5, so the tile's y goes from h/5 to h; for example, dy = -3 with h =
      // 100 gives 60.
      case 1: offGraphics.drawImage (tiles[movedTile],0,-dy*tileHeight/5,
              this);
              g.drawImage   (offImage,posX%5*tileWidth,posX/5*tileHeight,
              this);
              break; // move to south

      // The buffer sits one cell above the clicked cell, so the tile starts at y = h and moves up
      // toward 0.
      case 2: offGraphics.drawImage (tiles[movedTile],0,-dy*tileHeight/5+tileHeight,
              this);
              g.drawImage   (offImage,posX%5*tileWidth,
                            posX/5*tileHeight-tileHeight,this);
              break; // move to north

      case 3: offGraphics.drawImage (tiles[movedTile],dx*tileWidth /5,0,
              this);
              g.drawImage   (offImage,(posX%5)*tileWidth,(posX/5)*tileHeight,
              this);
              break; // move to east

      case 4: offGraphics.drawImage (tiles[movedTile],dx*tileWidth /5+tileWidth,0,
              this);
              g.drawImage   (offImage,(posX%5)*tileWidth-tileWidth,(posX/5)*tileHeight,
              this);
              break; // move to west
    }
    // after the last animation step display the score
    // if bingo paint bingo texture
    if ((dx==5) || (dx==-5) || (dy==5) || (dy==-5))
    {
      score(g);
      if(bingo) g.drawImage(bingoImage,0,0,5*tileWidth,4*tileHeight,this);
    }
  } // update(Graphics g)
  public String getAppletInfo()
  { return "Quentins Puzzle Applet. No Copyright, Garanty or stuff like that";
  }
  public String[][] getParameterInfo()
  { String[][] info =
    {
      {"file", "URL", "a GIF or JPEG Image"}
    };
    return info;
  }
}// P6

/*
 * Holds three stacked pixmap layers (a base, one face per expression, and an erasable swimsuit
 * layer), each with its own offset, and draws them at an origin the caller passes in. The current
 * expression picks which of the eight face pixmaps is drawn. It can be set directly or drawn at
 * random. erasePoint turns a coordinate into the swimsuit pixmap's local space and hands erasing
 * to that pixmap along with a cell of weights. dispose frees each non-null pixmap and resets the
 * offsets.
 */
package jp.gr.java_conf.poponta009.framework.impl;

import java.util.Random;

import jp.gr.java_conf.poponta009.framework.Graphics;
import jp.gr.java_conf.poponta009.framework.Pixmap;

// スカスカ本体(土台・顔・スク水の各Pixmapを重ねて描画する)
public class AndroidSukashi {
    int thic = 0;

    // 土台
    public int base_x = 0;
    public int base_y = 0;
    public Pixmap base = null;

    // 現在の見てくれ
    public enum Hyoujo {
        AKIRE,		// 呆れ
        TOKUSHU,	// 特殊
        IKARI,		// 怒り
        TSUJO,		// 通常
        WARAI,		// 笑い
        ODOROKI,	// 驚き
        NAKI,		// 泣き
        TERE,		// 照れ
    }
    /**
     * Starts as TSUJO, so drawPixmap shows face_tsujo until setStatus or setHyoujo changes it.
     */
    Hyoujo face_status = Hyoujo.TSUJO;

    // 顔
    public int face_x = 0;
    public int face_y = 0;
    public Pixmap face_akire = null;	// 呆れ
    public Pixmap face_tokushu = null;	// 特殊
    public Pixmap face_ikari = null;	// 怒り
    public Pixmap face_tsujo = null;	// 通常
    public Pixmap face_warai = null;	// 笑い
    public Pixmap face_odoroki = null;	// 驚き
    public Pixmap face_naki = null;		// 泣き
    public Pixmap face_tere = null;		// 照れ

    // スク水(消去対象)
    public int sukumizu_x = 0;
    public int sukumizu_y = 0;
    public Pixmap sukumizu = null;

    Random rnd = new Random();



    public void setThickness(int t)
    {
        thic = t;
    }

    //------------------------------------------------
    //	スカスカ本体の各パラメータ設定系
    //------------------------------------------------
    // スカスカ本体の現在の状態を設定する
    public void setStatus(Hyoujo h)
    {
        face_status = h;
    }

    // スカスカ本体の現在の状態を設定する(ランダム)
    public void setHyoujo()
    {
        // nextInt(8) yields 0 to 7, one value for each enum constant in declaration order, so each
        // expression has a 1/8 chance.
        int i = rnd.nextInt( 8 );

        switch( i )
        {
            case 0:
                setStatus( Hyoujo.AKIRE );
                break;
            case 1:
                setStatus( Hyoujo.TOKUSHU );
                break;
            case 2:
                setStatus( Hyoujo.IKARI );
                break;
            case 3:
                setStatus( Hyoujo.TSUJO );
                break;
            case 4:
                setStatus( Hyoujo.WARAI );
                break;
            case 5:
                setStatus( Hyoujo.ODOROKI );
                break;
            case 6:
                setStatus( Hyoujo.NAKI );
                break;
            case 7:
                setStatus( Hyoujo.TERE );
                break;
            default:
                setStatus( Hyoujo.TERE );
        }
    }



    //------------------------------------------------
    //	描画系
    //------------------------------------------------
    // 土台・現在の表情の顔・スク水の順に描画する
    public void drawPixmap( Graphics g, int x, int y )
    {
        // The base goes first so the face and swimsuit land on top of it. Each layer adds its own
        // offset to the origin; for example, face_x=10 with x=100 draws the face at 110.
        g.drawPixmap( base, base_x + x, base_y + y );

        switch ( face_status )
        {
            case AKIRE:
                g.drawPixmap( face_akire, face_x + x, face_y + y );
                break;
            case TOKUSHU:
                g.drawPixmap( face_tokushu, face_x + x, face_y + y );
                break;
            case IKARI:
                g.drawPixmap( face_ikari, face_x + x, face_y + y );
                break;
            case TSUJO:
                g.drawPixmap( face_tsujo, face_x + x, face_y + y );
                break;
            case WARAI:
                g.drawPixmap( face_warai, face_x + x, face_y + y );
                break;
            case ODOROKI:
                g.drawPixmap( face_odoroki, face_x + x, face_y + y );
                break;
            case NAKI:
                g.drawPixmap( face_naki, face_x + x, face_y + y );
                break;
            case TERE:
                g.drawPixmap( face_tere, face_x + x, face_y + y );
                break;
        }

        // The swimsuit is drawn last, over both the base and the face.
        g.drawPixmap( sukumizu, sukumizu_x + x, sukumizu_y + y );
    }

    // 該当座標の周囲を消す
    public void erasePoint( float[] cell, int cell_w, int cell_h, int x, int y )
    {
        // Subtracting the layer offset maps x,y into the pixmap's own coordinates. So x,y must be
        // relative to the origin given to drawPixmap; for example, x=120 with sukumizu_x=20 erases
        // around local column 100.
        sukumizu.setErase( cell, cell_w, cell_h, x - sukumizu_x, y - sukumizu_y );
    }



    //------------------------------------------------
    //		破棄
    //------------------------------------------------
    public void dispose()
    {
        base_x = 0;
        base_y = 0;
        // The null checks let dispose run even when only some layers were assigned. The references
        // are not cleared.
        if ( base != null) base.dispose();

        face_x = 0;
        face_y = 0;
        if ( face_akire != null) face_akire.dispose();
        if ( face_tokushu != null) face_tokushu.dispose();
        if ( face_ikari != null) face_ikari.dispose();
        if ( face_tsujo != null) face_tsujo.dispose();
        if ( face_warai != null) face_warai.dispose();
        if ( face_odoroki != null) face_odoroki.dispose();
        if ( face_naki != null) face_naki.dispose();
        if ( face_tere != null) face_tere.dispose();

        sukumizu_x = 0;
        sukumizu_y = 0;
        if ( sukumizu != null) sukumizu.dispose();
    }
}

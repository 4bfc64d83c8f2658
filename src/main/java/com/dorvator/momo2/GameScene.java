/*
 * Runs the whole game. The constructor queues assets, init builds the actor tree once they are
 * loaded, and setState moves between Loading, Game and GameOver. Loading shows a spinner for 3
 * seconds. Game loops music, posts random idle chat lines and waits for taps on the end-call
 * button. GameOver shows the survival count until any touch returns to Loading. Each counted tap
 * either survives, showing an error popup and a taunt, or starts the scream sequence in
 * VideoGroup, which leads to GameOver. Ads are requested on every seventh counted tap and when
 * leaving GameOver.
 */
package com.dorvator.momo2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.dorvator.momo2.engine.Audio;
import com.dorvator.momo2.engine.FontActorCentered;
import com.dorvator.momo2.engine.Picture;
import com.dorvator.momo2.engine.PictureTexture;
import com.dorvator.momo2.engine.RenderTarget;
import com.dorvator.momo2.engine.TripleFont;
import com.dorvator.momo2.engine.TripleStage;

public class GameScene extends TripleStage {
    VideoGroup videoGroup;
    Picture endcall;
    Picture errorpic;
    FontActorCentered diedText;
    /**
     * Counted taps over the whole session; never reset, and drives the ad every 7 taps.
     */
    private int totalclicks;
    private boolean isenglish = false;
    /**
     * Makes the first counted tap of the session always survive.
     */
    private boolean first = true;
    /**
     * Survived taps in the current round; copied to survive and zeroed on death.
     */
    private int errorcount = 0;
    private int survive;
    private Music music;
    private Sound click;
    private Sound error;
    private Group loadingGroup;
    private GameState state = GameState.Loading;
    /**
     * Seconds left in Loading; setState resets it to 3 on every entry.
     */
    private float loadingdelay = 3;
    Group gameOverGroup;
    TripleFont fontbig;

    private Sound scream;

    /**
     * idletimer threshold for the next idle line, redrawn in the range 3 to under 7 seconds after
     * each line.
     */
    private float idlenew = 5;
    private RenderTarget renderTarget;
    ShaderFilm shader;

    private Array<String> wows = new Array<String>();
    private Array<String> idles = new Array<String>();
    private ChatGroup chatGroup;
    TripleFont font;
    /**
     * Grows in every state but only fires in Game; taps reset it.
     */
    private float idletimer = 0;
    private Sound message;


    public GameScene() {
        // Assets are queued by name here and fetched in init by the same names and types, so a
        // rename must change both places.
        super(new AssetManager());
        getManager().load("music.ogg", Music.class);
        getManager().load("scream.ogg", Sound.class);
        getManager().load("click.ogg", Sound.class);
        getManager().load("assets.atlas", TextureAtlas.class);
        getManager().load("loading.png", Texture.class);
        getManager().load("connecting.png", Texture.class);
        getManager().load("died.png", Texture.class);
        getManager().load("t.atlas", TextureAtlas.class);
        getManager().load("message.ogg", Sound.class);
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (state == GameState.Loading) {
            loadingdelay -= delta;
            if (loadingdelay <= 0) {
                setState(GameState.Game);
            }
        } else if (state == GameState.GameOver) {
            // Keeps the video hidden on every frame while GameOver lasts.
            videoGroup.setVisible(false);
        }


        // justTouched is true only on the frame a press begins, so one touch gives one ad and one
        // restart.
        if (Gdx.input.justTouched()) {
            if (state == GameState.GameOver) {
                Game.showAds();
                setState(GameState.Loading);
            }
        }

        idletimer += delta;
        // idletimer also grows outside Game, so a line can appear right on entering Game if the
        // timer already passed idlenew. MathUtils.random() is in [0,1), giving a threshold from 3
        // to under 7 seconds.
        if (state == GameState.Game && idletimer > idlenew) {
            idlenew = 3 + MathUtils.random() * 4;
            idletimer = 0;
            spawnIdleLine();
        }

    }

    void spawnIdleLine() {
        chatGroup.addLine(idles.random());
    }


    @Override
    public void draw() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The clear color set here applies to the next frame's glClear, and it is black every
        // time.
        Gdx.gl.glClearColor(0, 0, 0, 1);

        super.draw();
    }

    private void setState(GameState state) {
        this.state = state;
        // Hidden first so that only the GameOver branch shows it again.
        gameOverGroup.setVisible(false);
        if (state == GameState.Loading) {
            endcall.setVisible(false);
            // Each entry into Loading waits the full 3 seconds before switching to Game.
            loadingdelay = 3;
            loadingGroup.setVisible(true);
            // Loading does not hide chatGroup; the death branch of onClickCall hides it instead.
            videoGroup.setVisible(false);
            music.stop();
        }
        if (state == GameState.Game) {
            chatGroup.setVisible(true);
            endcall.setVisible(true);
            // Restores the button after the death branch shrank it to 0 and disabled it.
            endcall.setScale(1.8f);
            endcall.setTouchable(Touchable.enabled);
            loadingGroup.setVisible(false);
            videoGroup.setVisible(true);
            music.play();
            music.setLooping(true);
        }


        if (state == GameState.GameOver) {
            gameOverGroup.setVisible(true);
            music.stop();
            videoGroup.setVisible(false);
        }

    }


    @Override
    public void init(AssetManager manager) {
        // Must run with every queued asset loaded. It creates all the actors that act, setState
        // and onClickCall use. The addActor order sets draw order from back to front: video, error
        // popup, end-call button, chat, loading overlay, game-over overlay.
        super.init(manager);
        isenglish = Game.isEnglish();
        music = manager.get("music.ogg", Music.class);
        // Music starts here, but setState(Loading) at the end of init stops it until Game begins.
        music.play();
        music.setLooping(true);

        message = manager.get("message.ogg", Sound.class);

        scream = manager.get("scream.ogg", Sound.class);

        // Off-screen target sized to the stage, handed to VideoGroup with the film shader.
        renderTarget = new RenderTarget((int) getWidth(), (int) getHeight(), false);
        shader = new ShaderFilm();


        videoGroup = new VideoGroup(renderTarget, shader, this);


        click = manager.get("click.ogg", Sound.class);

        TextureAtlas atlas = manager.get("assets.atlas", TextureAtlas.class);


        Picture back = new Picture(atlas.findRegion("back"));
        // Bottom-centre origin, so the 1.1 scale applied on scream grows the back picture from its
        // bottom middle.
        back.setOrigin(back.getWidth() / 2, 0);
        back.setPosition(getWidth() / 2 - back.getWidth() / 2, 0);
        videoGroup.addActor(back);
        videoGroup.setBack(back);

        Picture ghost = new Picture(atlas.findRegion("ghost"));
        ghost.setPosition(1000, 0);
        videoGroup.addActor(ghost);
        videoGroup.setGhost(ghost);

        Picture shadow = new Picture(atlas.findRegion("shadow"));
        shadow.setPosition(getWidth() / 2 - shadow.getWidth() / 2, 0);
        shadow.setOrigin(shadow.getWidth() / 2, 0);
        shadow.setScale(2);
        videoGroup.setShadow(shadow);
        videoGroup.addActor(shadow);


        TextureRegion momo0 = atlas.findRegion("momo0");
        TextureRegion momo1 = atlas.findRegion("momo1");
        TextureRegion momo2 = atlas.findRegion("momo2");

        Picture momo = new Picture(momo0);
        momo.setPosition(getWidth() / 2 - momo.getWidth() / 2, 0);
        momo.setOrigin(momo.getWidth() / 2, 0);
        momo.setScale(2);
        // Three frames handed to VideoGroup; onClickCall switches momo to momo2 for the scream.
        videoGroup.setMomo(momo, momo0, momo1, momo2);
        videoGroup.addActor(momo);

        addActor(videoGroup);

        endcall = new Picture(atlas.findRegion("close"));
        endcall.setTouchable(Touchable.enabled);
        endcall.center();
        endcall.moveBy(getWidth() / 2, 100);
        endcall.setScale(1.6f);


        errorpic = new Picture(atlas.findRegion("error"));
        errorpic.center();
        errorpic.moveBy(getWidth() / 2, 300);
        // Invisible at scale 0 until a survived tap grows it.
        errorpic.setScale(0);
        addActor(errorpic);


        endcall.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onClickCall();
            }
        });

        addActor(endcall);


        font = new TripleFont("cardtext", -12);

        TextureAtlas chatAtlas = manager.get("t.atlas", TextureAtlas.class);


        chatGroup = new ChatGroup(font, chatAtlas.findRegion("text0"), chatAtlas.findRegion("text1"), chatAtlas.findRegion("text2"), message);
        // Base of the chat stack; the lowest line sits at y=480, since ChatGroup offsets lines by
        // multiples of 80.
        chatGroup.setY(400);

        addActor(chatGroup);


        loadingGroup = new Group();
        Texture connectingTexture = manager.get("connecting.png", Texture.class);
        connectingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        PictureTexture connecting = new PictureTexture(connectingTexture);
        connecting.center();
        connecting.moveBy(getWidth() / 2 - connecting.getWidth() / 2, getHeight() / 2 - 200);
        loadingGroup.addActor(connecting);

        Texture loadingTexture = manager.get("loading.png", Texture.class);
        loadingTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        PictureTexture loading = new PictureTexture(loadingTexture);
        loading.center();
        loading.moveBy(getWidth() / 2 - loading.getWidth() / 2, getHeight() / 2 + 100);
        // rotateBy without a duration finishes instantly, and forever repeats it on every act, so
        // the spinner turns 2 degrees clockwise per frame.
        loading.addAction(forever(rotateBy(-2)));
        loadingGroup.addActor(loading);

        addActor(loadingGroup);


        fontbig = new TripleFont("big", -20);

        gameOverGroup = new Group();


        PictureTexture over = new PictureTexture(manager.get("died.png", Texture.class));
        over.center();
        over.setPosition(getWidth() / 2 - over.getWidth() / 2, getHeight() / 2 - over.getHeight() / 2);
        gameOverGroup.addActor(over);

        // Initial text; each death replaces it with the real count.
        diedText = new FontActorCentered(fontbig, "Survived 2 times");
        diedText.setPosition(getWidth() / 2 - 18, getHeight() / 2 - 140);
        gameOverGroup.addActor(diedText);

        addActor(gameOverGroup);

        // Starts in Loading, which also hides gameOverGroup and the end-call button.
        setState(GameState.Loading);


        // Language is chosen once from the platform; the taunt (wows) and idle lists differ in
        // length between languages.
        if (isenglish) {
            wows.add("You still here?");
            wows.add("Lucky((");
            wows.add("Next time...");
            wows.add("I'm waiting");
            wows.add("Scary?");
            wows.add("!!!!!!");
            wows.add("Lol)))");
            wows.add("...");
            wows.add("I'm still waiting...");
            wows.add("I'm too ANGRY!");

            idles.add("...");
            idles.add("Do not touch this button)");
            idles.add("It was your fault");
            idles.add("...");
        } else {
            wows.add("Ты всё ещё тут?");
            wows.add("Я тебя жду");
            wows.add("Повезло((");
            wows.add("В следующий раз...");
            wows.add("Я жду");
            wows.add("Страшно?");
            wows.add("!!!!!!");
            wows.add("Лал)))");
            wows.add("...");
            wows.add("Уже скоро...");
            wows.add("Я ЗЛАЯ!");

            idles.add("...");
            idles.add("Не трогай кнопку)");
            idles.add("Это всё твоя вина");
            idles.add("...");
            idles.add("Поиграй со мной...ахахахаха");
            idles.add("думаешь я живая?");
            idles.add("жду");
            idles.add("Я уже близко");

        }


    }


    private void spawnWowLine() {
        chatGroup.addLine(wows.random());
    }


    private void onClickCall() {

        // Any tap resets the idle timer, including taps ignored below.
        idletimer = 0;

        // Taps do nothing while the scream is running.
        if (videoGroup.isscream)
            return;

        // A survived tap sets actiondelay to 3, and taps count again only once it is at or below
        // zero.
        if (videoGroup.actiondelay <= 0) {
            totalclicks++;

            // An ad is requested on the 7th, 14th, 21st counted tap and so on.
            if (totalclicks % 7 == 0 && totalclicks > 0) {
                Game.showAds();
            }


            // random() is in [0,1), so a tap survives with about 60% chance, and always the first
            // time.
            if (MathUtils.random() > 0.4f || first) {
                first = false;
                errorcount++;
                videoGroup.actiondelay = 3;
                Audio.play(click);
                endcall.clearActions();
                endcall.setScale(1.8f);
                endcall.setTouchable(Touchable.disabled);
                // Starting from 1.8, the button shrinks for 0.5s, waits 2s, grows back to 1.6 over
                // 0.3s and only then accepts taps again, about 2.8s in total.
                endcall.addAction(sequence(scaleTo(0, 0, 0.5f, Interpolation.circleOut), delay(2), scaleTo(1.6f, 1.6f, 0.3f, Interpolation.circleOut), touchable(Touchable.enabled)));
                errorpic.clearActions();
                errorpic.setScale(0);
                // The popup grows over 0.5s, holds for 1s and shrinks over 0.5s.
                errorpic.addAction(sequence(scaleTo(1, 1, 0.5f, Interpolation.circleOut), delay(1), scaleTo(0, 0, 0.5f, Interpolation.circleOut)));
                // A taunt line follows 1 to 3 seconds later, run by the stage's own actions.
                addAction(sequence(delay(1 + MathUtils.random() * 2), run(new Runnable() {
                    @Override
                    public void run() {
                        spawnWowLine();
                    }
                })));
            } else {
                chatGroup.setVisible(false);
                // For example, 4 survived taps show "Survived 4 times" before the count is zeroed
                // for the next round.
                survive = errorcount;
                if (isenglish)
                    diedText.setText("Survived " + survive + " times");
                else
                    diedText.setText("Вы выжили " + survive + " раз");
                errorcount = 0;
                endcall.clearActions();
                endcall.setScale(1.8f);
                endcall.setTouchable(Touchable.disabled);
                // The button stays at scale 0 and disabled until setState(Game) restores it.
                endcall.addAction(sequence(scaleTo(0, 0, 0.5f, Interpolation.circleOut)));


                // Sets VideoGroup fields directly: isscream blocks further taps, and momo switches
                // to the momo2 frame while back, shadow and momo are enlarged.
                videoGroup.isscream = true;
                videoGroup.delay = 2.5f;
                videoGroup.momo.setRegion(videoGroup.momo2);
                videoGroup.back.setScale(1.1f);
                videoGroup.shadow.setScale(2.8f);
                videoGroup.momo.setScale(2.5f);
                Audio.play(scream);

                // GameOver comes 2.4 seconds after the scream starts.
                addAction(sequence(delay(2.4f), run(new Runnable() {
                    @Override
                    public void run() {
                        setState(GameState.GameOver);
                    }
                })));
            }

        }
    }

    @Override
    public void dispose() {
        // Also disposes the render target and both fonts that init created with new.
        super.dispose();
        renderTarget.dispose();
        fontbig.dispose();
        font.dispose();
    }
}

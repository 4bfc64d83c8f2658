/*
 * Renders the group's pictures into an off-screen target, then redraws that captured region
 * through a film shader at a random jitter offset. act() keeps a countdown that alternates momo
 * between two regions, flickers the shadow's scale and scrolls the ghost left. setBack, setMomo,
 * setShadow and setGhost must all be called before act runs, since act dereferences those pictures
 * without checks.
 */
package com.dorvator.momo2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorvator.momo2.engine.Picture;
import com.dorvator.momo2.engine.RenderTarget;

public class VideoGroup extends Group
{
	public float delay=4;
	public Picture getBack() {
		return back;
	}

	public Picture getMomo() {
		return momo;
	}



	public boolean isscream()
	{
		return isscream;
	}
	Picture back;
	Picture momo;
	Picture ghost;
	Picture shadow;
	RenderTarget target;
	ShaderFilm shader;
	Picture picture;
	public boolean isscream=false;
	private boolean iseyesopen=true;
	public float actiondelay=0;
	public VideoGroup(RenderTarget target,ShaderFilm shader,GameScene gameScene)
	{
		this.target=target;
		this.shader=shader;
		picture=new Picture(null);

	}
	public void setBack(Picture back) {
		this.back = back;
	}
	public void act(float time)
	{
		super.act(time);
		delay-=time;
		if(delay<=0)
		{
			if(!isscream)
			{
				back.setScale(1);
				momo.setScale(2);

				if(iseyesopen)
				{
					iseyesopen=false;
					momo.setRegion(momo1);
					// Closed eyes last 0.2 to 0.5 seconds; the open branch below waits 3 to 4
					// seconds.
					delay=0.2f+(MathUtils.random()*0.3f);
				}
				else
				{
					iseyesopen=true;
					momo.setRegion(momo0);
					delay=3+MathUtils.random();
				}
			}
			else
			{
				// An expired countdown while screaming only clears the flag, leaving delay at or
				// below zero so blinking resumes next frame.
				isscream=false;
			}
		}

		actiondelay-=time;

		if(!isscream)
		{
			shadow.setScale(2+0.1f*MathUtils.random());
		}

		ghost.setX(ghost.getX()-1400*time);
		ghost.setColor(1,1,1,0.6f);
		if(ghost.getX()<-3000)
		{
			// At 1400 units per second a ghost reset to 3000–9000 takes about 4.3 to 8.6 seconds
			// to pass -3000 again.
			ghost.setPosition(3000+MathUtils.random()*6000,0);
			ghost.setScale(1+MathUtils.random()*2);
		}
	}
	public void setMomo(Picture momo,TextureRegion r0,TextureRegion r1,TextureRegion r2) {
		this.momo = momo;
		momo0= r0;
		momo1= r1;
		momo2= r2;

	}

	public TextureRegion momo0,momo1,momo2;

	public void setShadow(Picture shadow) {
		this.shadow = shadow;
	}
	public void setGhost(Picture ghost) {
		this.ghost = ghost;
	}
	float x,y;
	public void draw(Batch batch, float parentAlpha)
	{
		// Jitter is x in [-10, 10) and y in (-10, 0]; screaming widens it to ±40 and -20.
		x=20*MathUtils.random()-10;
		y=-10*MathUtils.random();
		if(isscream)
		{
			x*=4;
			y*=2;
		}
		target.begin(batch);
		super.draw(batch,parentAlpha);
		target.end(batch);
		// The batch must be ended before its shader is swapped, and is reopened at the end so the
		// caller still gets an active batch.
		batch.end();
		batch.setShader(shader);
		shader.start(Gdx.graphics.getDeltaTime());
		batch.begin();
		picture.setRegion(target.getRegion());
		picture.setPosition(x,y);
		picture.draw(batch,1);
		batch.end();
		batch.setShader(null);
		batch.begin();

	}
}

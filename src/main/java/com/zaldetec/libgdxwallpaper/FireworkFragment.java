/*
 * Hosts a libGDX FireworkGame in a fragment. onCreateView creates the game with a directory under
 * the app's external files folder, turns it into a view with initializeForView, and registers this
 * fragment as the game's input processor. Each InputProcessor callback returns false, so no key,
 * touch, mouse or scroll event is reported as handled here. Other classes reach the game through
 * the game field.
 */
package com.zaldetec.libgdxwallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

@SuppressLint("ValidFragment")
public class FireworkFragment extends AndroidFragmentApplication implements InputProcessor {

    /**
     * Null until onCreateView runs; callers that use fireworkFragment.game need the view to have
     * been created first.
     */
    FireworkGame game;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The external files path is joined with "/.data/firework" by string concatenation.
        game = new FireworkGame(getContext(), getContext().getExternalFilesDir(null) + "/.data/firework");
        View view = initializeForView(game);
        game.setInputProcessor(this);
        return view;
    }

    // Activity launches requested through this fragment are ignored.
    @Override
    public final void startActivity(Intent intent) {
    }

    /**
     * Only delegates to the libGDX fragment lifecycle.
     */
    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Returning false marks the event as not consumed.
     */
    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean scrolled(int amount) {
        return false;
    }
}

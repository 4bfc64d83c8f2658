/*
 * Gives one color to every actor below a group, depth first through nested groups. The group
 * passed in keeps its own color, and only Group children are searched further.
 */
package com.dorvator.momo2.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public  class GroupHelper {
    public static void updateColors(Group group, Color color) {
        Array<Actor> children = group.getChildren();
        for (int i = 0; i < children.size; i++) {
            children.get(i).setColor(color);
            if (children.get(i) instanceof Group) {
                updateColors((Group) children.get(i), color);
            }
        }
    }

}

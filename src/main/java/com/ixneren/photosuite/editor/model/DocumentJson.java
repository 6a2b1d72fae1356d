/*
 * Converts Document objects to and from JSON with Gson, building a new Gson on each call. Every
 * value declared as UndoState is written as a wrapper object with a "type" member and a "data"
 * member. "type" holds the name of an UndoStateType constant and "data" holds the concrete state.
 * On read, that constant's class name is loaded by reflection and the data is parsed as that
 * class.
 */
package com.ixneren.photosuite.editor.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ixneren.common.Proguard.Keep;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.undo.CropImageState;
import com.ixneren.common.android.undo.DrawImageState;
import com.ixneren.common.android.undo.ImageState;
import com.ixneren.common.android.undo.MixImageState;
import com.ixneren.common.android.undo.StickerImageState;
import com.ixneren.common.android.undo.TextImageState;
import com.ixneren.common.android.undo.UndoState;

import java.lang.reflect.Type;

/**
 * Json serialization/deserialization for documents.
 */
public class DocumentJson {

  public static Document fromJson(final String json) {
    return gson().fromJson(json, Document.class);
  }

  public static String toJson(final Document document) {
    return gson().toJson(document);
  }

  /**
   * The adapter is registered for the UndoState type itself, so concrete state classes keep Gson's
   * default reflective handling.
   */
  public static Gson gson() {
    return new GsonBuilder()
        .registerTypeAdapter(UndoState.class, new InterfaceWrapperAdapter<UndoState>())
        .create();
  }

  public static class InterfaceWrapperAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    private static final String TAG = "a";

    @SuppressWarnings("unused")
    private enum UndoStateType implements Keep {
      /**
       * The constant names are what gets written to JSON, so renaming or removing one stops stored
       * documents that use it from loading.
       */
      IMAGE_STATE(ImageState.class),
      CROPPED_IMAGE_STATE(CropImageState.class),
      MIX_IMAGE_STATE(MixImageState.class),
      TEXT_IMAGE_STATE(TextImageState.class),
      DRAW_IMAGE_STATE(DrawImageState.class),
      STICKER_IMAGE_STATE(StickerImageState.class),
      /**
       * Given as a class-name string, so the class is looked up only when a document with this
       * type is read. If the class is absent, the ClassNotFoundException is turned into a
       * JsonParseException in deserialize.
       */
      AUTO_RESHAPE_STATE("com.ixneren.facechanger2.plugin.AutoReshapeUndoState"),
      ;

      private String className;

      UndoStateType(final Class<?> clazz) {
        this.className = clazz.getName();
      }

      UndoStateType(final String className) {
        this.className = className;
      }

      /**
       * Needs an exact match on the fully qualified name, so an unlisted class, even a subclass of
       * a listed one, has no mapping and throws IllegalStateException.
       */
      static UndoStateType enumFromClassName(final String name) {
        for (UndoStateType undoStateType : values()) {
          if (undoStateType.getClassName().equals(name)) {
            return undoStateType;
          }
        }
        throw new IllegalStateException("can't find mapping for: " + name);
      }

      public String getClassName() {
        return className;
      }
    }

    // Fails the parse when the wrapper lacks the given member.
    private JsonElement getRequiredMember(final JsonObject object, final String name) {
      final JsonElement member = object.get(name);
      if (member == null) {
        throw new JsonParseException("no '" + name + "' member found in what was expected to be an interface wrapper");
      }
      return member;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
      try {
        final JsonObject wrapper = (JsonObject) json;

        final JsonElement typeElement = getRequiredMember(wrapper,"type");
        final JsonElement dataElement = getRequiredMember(wrapper,"data");

        // valueOf throws IllegalArgumentException for an unknown type name, and that exception is
        // not caught here.
        final UndoStateType type = UndoStateType.valueOf(typeElement.getAsString());
        final Class<?> actualClass = Class.forName(type.getClassName());
        return context.deserialize(dataElement, actualClass);
      } catch (ClassNotFoundException cnfe) {
        Logger.error(TAG, "Illegal document found ", cnfe);
        throw new JsonParseException(cnfe);
      }
    }

    @Override
    public JsonElement serialize(final T src, final Type typeOfSrc, final JsonSerializationContext context) {
      final JsonObject wrapper = new JsonObject();
      wrapper.addProperty("type", UndoStateType.enumFromClassName(src.getClass().getName()).name());
      // context.serialize uses the runtime class of src, so it writes the concrete state's fields
      // instead of passing through this adapter again.
      wrapper.add("data", context.serialize(src));
      return wrapper;
    }
  }
}

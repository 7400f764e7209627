/*
 * Shows the patch notes the server sent, in the order it sent them: each note's title, the date it
 * was published (epoch milliseconds, shown in UTC) and its lines, wrapped to the screen, in one
 * column that the mouse wheel scrolls. A note with a link ends with an "Open link" row that opens
 * it through the link confirmation. Done or Escape closes the screen.
 */
package com.qualevel.common.fabric.patchnotes.screen;

import com.qualevel.common.fabric.patchnotes.network.PatchNotesNetwork;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public class PatchNotesScreen extends class_437 {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC);
    private static final int MARGIN = 20;
    private static final int TOP = 28;
    private static final int BOTTOM = 34;
    private static final int LINE_HEIGHT = 11;
    private static final int SCROLL_LINES = 3;
    private static final int TITLE_COLOR = 0xFFFFD75F;
    private static final int DATE_COLOR = 0xFF9A9A9A;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int LINK_COLOR = 0xFF6FB7FF;

    /** One drawn row of the column; a link row opens its link when clicked. */
    private record Row(class_5481 text, int color, String link) {}

    private final List<PatchNotesNetwork.PatchNoteEntry> patchNotes;
    private List<Row> rows = List.of();
    private int scroll;

    public PatchNotesScreen(List<PatchNotesNetwork.PatchNoteEntry> patchNotes) {
        super(class_2561.method_43470("Patch Notes"));
        this.patchNotes = List.copyOf(patchNotes);
    }

    @Override
    protected void method_25426() {
        this.rows = this.layout();
        this.scroll = Math.min(this.scroll, this.maxScroll());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> this.method_25419())
                .method_46434(this.field_22789 / 2 - 50, this.field_22790 - BOTTOM + 8, 100, 20).method_46431());
    }

    /** The notes one after another, their lines wrapped to the column's width, a blank row between notes. */
    private List<Row> layout() {
        List<Row> layout = new ArrayList<>();
        int width = this.field_22789 - 2 * MARGIN;
        for (PatchNotesNetwork.PatchNoteEntry note : this.patchNotes) {
            for (class_5481 part : this.field_22793.method_1728(class_2561.method_43470(note.title()).method_27692(class_124.field_1067), width)) {
                layout.add(new Row(part, TITLE_COLOR, null));
            }
            layout.add(new Row(class_2561.method_43470(DATE.format(Instant.ofEpochMilli(note.publishedAt()))).method_30937(), DATE_COLOR, null));
            for (PatchNotesNetwork.PatchNoteLineEntry line : note.lines()) {
                for (class_5481 part : this.field_22793.method_1728(class_2561.method_43470(line.content()), width)) {
                    layout.add(new Row(part, TEXT_COLOR, null));
                }
            }
            if (!note.jumpUrl().isEmpty()) {
                layout.add(new Row(class_2561.method_43470("Open link").method_27692(class_124.field_1073).method_30937(), LINK_COLOR, note.jumpUrl()));
            }
            layout.add(new Row(class_2561.method_43473().method_30937(), TEXT_COLOR, null));
        }
        return layout;
    }

    private int viewHeight() {
        return this.field_22790 - TOP - BOTTOM;
    }

    private int maxScroll() {
        return Math.max(0, this.rows.size() * LINE_HEIGHT - this.viewHeight());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, TEXT_COLOR);
        context.method_44379(0, TOP, this.field_22789, TOP + this.viewHeight());
        int y = TOP - this.scroll;
        for (Row row : this.rows) {
            // Only the rows inside the view are drawn.
            if (y + LINE_HEIGHT > TOP && y < TOP + this.viewHeight()) {
                context.method_35720(this.field_22793, row.text(), MARGIN, y, row.color());
            }
            y += LINE_HEIGHT;
        }
        context.method_44380();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        this.scroll = Math.max(0, Math.min(this.maxScroll(), this.scroll - (int) (verticalAmount * SCROLL_LINES * LINE_HEIGHT)));
        return true;
    }

    /** A click on a link row asks to open its link; the confirmation comes back to this screen. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        if (mouseY < TOP || mouseY >= TOP + this.viewHeight()) {
            return false;
        }
        int index = (int) (mouseY - TOP + this.scroll) / LINE_HEIGHT;
        if (index >= this.rows.size() || this.rows.get(index).link() == null) {
            return false;
        }
        Row row = this.rows.get(index);
        if (mouseX < MARGIN || mouseX >= MARGIN + this.field_22793.method_30880(row.text())) {
            return false;
        }
        String lower = row.link().toLowerCase(Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return false;
        }
        this.field_22787.method_1507(new class_407(confirmed -> {
            if (confirmed) {
                class_156.method_668().method_670(row.link());
            }
            this.field_22787.method_1507(this);
        }, row.link(), false));
        return true;
    }
}

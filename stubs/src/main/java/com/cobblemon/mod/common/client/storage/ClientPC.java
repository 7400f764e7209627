// Stand-in for Cobblemon's ClientPC: the client's copy of a PC, its boxes.
package com.cobblemon.mod.common.client.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientPC {

    private final UUID uuid;
    private final List<ClientBox> boxes = new ArrayList<>();

    public ClientPC(UUID uuid, int boxCount) {
        this.uuid = uuid;
        for (int i = 0; i < boxCount; i++) {
            this.boxes.add(new ClientBox());
        }
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public List<ClientBox> getBoxes() {
        return this.boxes;
    }
}

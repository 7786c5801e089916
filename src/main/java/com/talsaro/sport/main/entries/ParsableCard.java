package com.talsaro.sport.main.entries;

// Marker for the data attached to a home page card.
public interface ParsableCard {
}

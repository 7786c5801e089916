/*
 * Mutable record with public fields, mapped one to one onto the fitness_record columns by
 * FitnessDbHelper.
 */
package com.talsaro.sport.fitness.db;

/**
 * One training of a fitness plan day, kept until it is uploaded. status: 4 running, 3 finished and
 * waiting for upload, 2 uploaded, 6 discarded. localId is the run record it was recorded in,
 * runnerId that record's id on the server.
 */
public class FitnessRecord {
    public int fitnessId;
    public int dayIndex;
    public long localId;
    public long runnerId;
    public long startTime;
    public long costTime;
    public int distance;
    public long status;
}

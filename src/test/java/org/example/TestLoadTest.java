/*
 * Tests of TestLoad.getSeq, which slices a genome FASTA by the rows of a tab-separated table
 * (transcript, chromosome, two ignored columns, start, end, strand). It writes each transcript's
 * joined slices in lowercase to ./circ.fa as <id>_BSJ and returns that path. Each test deletes
 * circ.fa from the working directory afterwards.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestLoadTest {

	@TempDir
	Path dir;

	@AfterEach
	void clean() throws IOException {
		Files.deleteIfExists(Path.of("circ.fa"));
	}

	@Test
	void joinsExonSlicesPerTranscript() throws IOException {
		String genome = "ACGTTGCAAGGCTTACCGATGGCATTCAGGTACCTGAAGT";
		// The header carries text after chr1, yet rows naming chr1 still match it.
		Path genomePath = Files.writeString(dir.resolve("genome.fa"), ">chr1 1\n" + genome + "\n");
		// Minus-strand rows carry the higher position in column 4; getSeq swaps them before slicing.
		Path bedPath = Files.writeString(dir.resolve("circ.bed"),
				"tA\tchr1\t.\t.\t5\t12\t+\n"
				+ "tB\tchr1\t.\t.\t30\t21\t-\n"
				+ "tB\tchr1\t.\t.\t40\t35\t-\n");

		assertEquals("./circ.fa", new TestLoad().getSeq(bedPath.toString(), genomePath.toString()));
		// Coordinates are 1-based and inclusive: 5–12 gives substring(4, 12), 8 nt. tB's swapped
		// rows 21–30 and 35–40 are joined in row order and not reverse-complemented.
		assertEquals(">tA_BSJ\n" + genome.substring(4, 12).toLowerCase() + "\n>tB_BSJ\n"
				+ (genome.substring(20, 30) + genome.substring(34, 40)).toLowerCase() + "\n",
				Files.readString(Path.of("circ.fa")));
	}

	@Test
	void rowOfAChromosomeMissingFromTheGenomeReturnsNullAndWritesNothing() throws IOException {
		Path genomePath = Files.writeString(dir.resolve("genome.fa"), ">chr1 1\nACGTTGCAAGGCTTACCG\n");
		Path bedPath = Files.writeString(dir.resolve("circ.bed"), "tA\tchr1\t.\t.\t5\t12\t+\ntB\tchr2\t.\t.\t5\t12\t+\n");

		// The valid tA row still produces nothing, so one unknown chromosome fails the whole call.
		assertNull(new TestLoad().getSeq(bedPath.toString(), genomePath.toString()));
		assertFalse(Files.exists(Path.of("circ.fa")));
	}
}

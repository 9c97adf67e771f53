package org.example;

import java.io.File;

public class main {

    /**
     * <p>Description:
     *     trCirit给定基因组序列文件和包含circRNA外显子的gtf注释文件，
     *     提取获得circSeq并预测其开放阅读框
     * </p>
     * @param args
     * -i "<input_circ_file>" : 利用cirit组装的circRNA注释文件
     * -g "<input_genome_seq>" : 基因组序列文件
     * <Optional>
     * -o "<output_file>" : path to save the output file.
     */
	public static void main(String[] args) {

        long startTime = System.currentTimeMillis();  //获取目前最新时间
        //程序参数

        InitParam ip = new InitParam();
        String[] option = ip.parse(args);

        String cirFilePath = option[0];
        String gfilePath = option[1];
        String cfilePath = option[2];
		// finder writes into out_ORF relative to the working directory. mkdir creates one level
		// only.
		File file = new File("./out_ORF");
		if  (!file.exists()  && !file.isDirectory())
			file.mkdir();

        //创建OrfFinder方法类
        OrfFinder orfFinder = new OrfFinder();

        // gffread writes cirit_anno.fa, and finder reads that file back as the circRNA sequences.
        String path = OrfFinder.getSeq2(cirFilePath,gfilePath);
        // getSeq2 returns null when gffread fails, and then there is nothing to read.
        if(path != null) orfFinder.finder(path,cfilePath);

        Boolean status = path != null;

        //job finished information

        if(status == true) {
            System.out.println("Job Done!");
            long endTime = System.currentTimeMillis(); //获取结束时间
            // Milliseconds to seconds, for example 2500 ms gives 2.5.
            float excTime=(float)(endTime-startTime)/1000;
            System.out.println("Exac Time: "+excTime+"s");
        }
        else {
            System.out.println("Something Wrong!");
            System.exit(1);
        }
	}
 }

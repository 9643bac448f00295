/*
 * Fills a time-sheet spreadsheet template with each collaborator's scheduled work hours over a
 * date range, then writes the result to a directory as a new .xls file. exportPlanilhaEventos is
 * the entry point: buildSheets parses the template bytes and writes into its first sheet, and
 * flushDataSheets saves the workbook under a name built by getFile. For every day, getDiaHorario
 * loads that collaborator's schedule entry through a Hibernate query, and its two work periods
 * become four hour values. The row counter LINHA_REGISTROS is instance state that advances per
 * collaborator, and header labels are written only while it is still 1.
 */
package selverio.service.impl.aberturaperiodo;

import selverio.model.vo.Colaborador;
import selverio.model.vo.DiaHorarioTrabalho;
import selverio.model.vo.HorarioTrabalho;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.IndexedColors;

public class UtilGerarPlanilhaPonto {

	/**
	 * The COLUNA_ values are one-based, which is why the code subtracts 1 before using them as
	 * POI's zero-based column indexes.
	 */
	int SALTO_COLUNA = 1;
	int SALTO_LINHA = 1;
	int COLUNA_REGISTRO_COLABORADOR = 1;
	int COLUNA_NOME_COLABORADOR = 2;
	
	int COLUNA_DATA = 3;
	int COLUNA_STATUS = 4;
	
	int COLUNA_INICIO = 5;	
	int COLUNA_INICIO_INTERVALO = 6;
	int COLUNA_FINAL_INTERVALO = 7;
	int COLUNA_FINAL = 8;
	
	/**
	 * Zero-based index of the next data row, with row 0 holding the headers. It is incremented
	 * after each collaborator and never reset, so a second call on the same instance starts below
	 * the earlier rows and writes no headers.
	 */
	int LINHA_REGISTROS = 1;
	
	/**
	 * These values follow java.util.Calendar's DAY_OF_WEEK numbering, where 1 is Sunday and 7 is
	 * Saturday.
	 */
	public static final int SEGUNDA = 2;
	public static final int TERCA = 3;
	public static final int QUARTA = 4;
	public static final int QUINTA = 5;
	public static final int SEXTA = 6;
	public static final int SABADO = 7;
	public static final int DOMINGO = 1;
	
	public void exportPlanilhaEventos(
			List<Colaborador> colaboradores,
			Date dataInico, 
			Date dataFinal,
			byte[] planilhaPonto,
			String diretorio,
			Double horaFinalInformada
			) throws IOException, ExceptionService{
		// The workbook is fully built in memory before anything is written, so an ExceptionService
		// from a missing schedule leaves no output file.
		HSSFWorkbook book = buildSheets(colaboradores, dataInico, dataFinal, planilhaPonto, horaFinalInformada);
		flushDataSheets(book, diretorio, dataInico, dataFinal, "PLANILHA PONTO");
	}
	
	private HSSFWorkbook buildSheets(
			List<Colaborador> colaboradores,
			Date dataInico, 
			Date dataFinal,
			byte[] planilhaPonto, Double horaFinalInformada) throws IOException, ExceptionService{
		
		HSSFWorkbook book = getSheetFile(planilhaPonto);
		HSSFSheet sheet = book.getSheetAt(0);

		// One shared style is used for date cells and the DATA header: a red 11-point font, marked
		// locked. Locking only takes effect once the sheet is protected.
		HSSFCellStyle style = book.createCellStyle();
		HSSFFont font = book.createFont();
		font.setFontHeightInPoints((short)11);
		font.setColor(IndexedColors.RED.getIndex());
		style.setFont(font);
		style.setLocked(true);
		
		for(Colaborador colaborador : colaboradores){
			int maxColumn = 0;
			// Columns 0 and 1 receive the registration number and the name. After these two cells
			// maxColumn ends at 3, and the day loop's maxColumn-1 then puts the first day block at
			// column 2.
			int column = COLUNA_REGISTRO_COLABORADOR-1;
			HSSFRow row = getRow(LINHA_REGISTROS, sheet);
			HSSFCell cell = getCell(column, row);			
			cell.setCellValue(colaborador.getNumeroRegistro());
			
			column = column + SALTO_COLUNA;
			if(column > maxColumn){
				maxColumn = column;
			}
			
			column = COLUNA_NOME_COLABORADOR-1;
			row = getRow(LINHA_REGISTROS, sheet);
			cell = getCell(column, row);			
			cell.setCellValue(colaborador.getPessoa().getNome());
			
			column = column + SALTO_COLUNA;
			if(column > maxColumn){
				maxColumn = column;
			}
			
			maxColumn = maxColumn + 1;
			
			Date dataResumo = dataInico;
			boolean continuar = true;
			
			// one block of columns per day of the period
			do{
				
				// These are the defaults for a day with no schedule: zero hours and status 2.
				// Status 1 marks a scheduled day.
				Double horaInicio = 0.0;
				Double horaInicioIntervalo = 0.0;
				Double horaFinalIntervalo = 0.0;
				Double horaFinal = 0.0;
				
				Integer status = 1;
				
				DiaHorarioTrabalho diaHorario = getDiaHorario(colaborador, dataResumo);
				
				// Period 0 supplies the work start and the interval start, and period 1 supplies
				// the interval end and the work end. getDiaHorario only returns entries with
				// exactly two periods.
				if(diaHorario != null){
					horaInicio = diaHorario.getPeriodosTrabalho().get(0).getHoraInicial();
					horaInicioIntervalo = diaHorario.getPeriodosTrabalho().get(0).getHoraFinal();
					
					horaFinalIntervalo = diaHorario.getPeriodosTrabalho().get(1).getHoraInicial();
					horaFinal = diaHorario.getPeriodosTrabalho().get(1).getHoraFinal();
				}else{
					status = 2;					
				}
				
				// Each day fills six adjacent columns: date, status, start, interval start,
				// interval end and end. For example, the first day uses columns 2 to 7 and leaves
				// maxColumn at 8. The +1 before the next day and the -1 here cancel out, so the
				// second day starts at column 8 and the third at 14.
				column = maxColumn-1;
				COLUNA_DATA = COLUNA_DATA + SALTO_COLUNA;
				
				row = getRow(LINHA_REGISTROS, sheet);
				cell = getCell(column, row);
				cell.setCellStyle(style);
				// The date is stored as a text value built from day, month and year parts, not as
				// an Excel date.
				cell.setCellValue(DateUtil.dayFromDate(dataResumo)+"/"+DateUtil.monthFromDate(dataResumo)+"/"+DateUtil.yearFromDate(dataResumo));
				// Header labels go into row 0 only while the first data row is being filled.
				if(LINHA_REGISTROS == 1){
					row = getRow(LINHA_REGISTROS-1, sheet);
					cell = getCell(column, row);	
					cell.setCellValue("DATA");
					cell.setCellStyle(style);
				}				
				
				column = column + SALTO_COLUNA;
				if(column > maxColumn){
					maxColumn = column;
				}
				
				column = maxColumn;				
				row = getRow(LINHA_REGISTROS, sheet);
				cell = getCell(column, row);
				if(LINHA_REGISTROS == 1){
					row = getRow(LINHA_REGISTROS-1, sheet);
					cell = getCell(column, row);	
					cell.setCellValue("STATUS");
				}
				// Status and the hour values are stored as numeric cells, taken unchanged from the
				// schedule periods.
				getCell(column, getRow(LINHA_REGISTROS, sheet)).setCellValue(status);
				
				column = column + SALTO_COLUNA;
				if(column > maxColumn){
					maxColumn = column;
				}
				
				column = maxColumn;				
				row = getRow(LINHA_REGISTROS, sheet);
				cell = getCell(column, row);
				if(LINHA_REGISTROS == 1){
					row = getRow(LINHA_REGISTROS-1, sheet);
					cell = getCell(column, row);	
					cell.setCellValue("INICIO_TRABALHO");
				}
				getCell(column, getRow(LINHA_REGISTROS, sheet)).setCellValue(horaInicio);
				
				column = column + SALTO_COLUNA;
				if(column > maxColumn){
					maxColumn = column;
				}

				column = maxColumn;				
				row = getRow(LINHA_REGISTROS, sheet);
				cell = getCell(column, row);
				if(LINHA_REGISTROS == 1){
					row = getRow(LINHA_REGISTROS-1, sheet);
					cell = getCell(column, row);	
					cell.setCellValue("INICIO_INTERVALO");
				}
				getCell(column, getRow(LINHA_REGISTROS, sheet)).setCellValue(horaInicioIntervalo);
				
				column = column + SALTO_COLUNA;
				if(column > maxColumn){
					maxColumn = column;
				}
				
				column = maxColumn;				
				row = getRow(LINHA_REGISTROS, sheet);
				cell = getCell(column, row);
				if(LINHA_REGISTROS == 1){
					row = getRow(LINHA_REGISTROS-1, sheet);
					cell = getCell(column, row);	
					cell.setCellValue("FINAL_INTERVALO");
				}
				getCell(column, getRow(LINHA_REGISTROS, sheet)).setCellValue(horaFinalIntervalo);
				
				column = column + SALTO_COLUNA;
				if(column > maxColumn){
					maxColumn = column;
				}						

				column = maxColumn;				
				row = getRow(LINHA_REGISTROS, sheet);
				cell = getCell(column, row);
				
				if(horaFinalInformada == 0.0){
					
				}
				if(LINHA_REGISTROS == 1){
					row = getRow(LINHA_REGISTROS-1, sheet);
					cell = getCell(column, row);	
					cell.setCellValue("FINAL_TRABALHO");
				}
				getCell(column, getRow(LINHA_REGISTROS, sheet)).setCellValue(horaFinal);
				
				column = column + SALTO_COLUNA;
				if(column > maxColumn){
					maxColumn = column;
				}

				// The do-while writes at least one day block even if dataInico is after dataFinal.
				// A date equal to dataFinal is still written, because only a date strictly after
				// it stops the loop.
				dataResumo = DateUtil.nextDays(dataResumo, 1);
				
				if(dataResumo.after(dataFinal)){
					continuar = false;
				}else{
					maxColumn = maxColumn+1;
				}				
			}while(continuar);			
			// Each collaborator gets its own row, holding all of that collaborator's day blocks
			// side by side.
			LINHA_REGISTROS = LINHA_REGISTROS + SALTO_LINHA;
		}
		return book;
	}
	
	private HSSFWorkbook getSheetFile(byte[] planilhaPonto) throws IOException {
		// The template must be a legacy binary .xls (OLE2) file, because POIFSFileSystem and
		// HSSFWorkbook read only that format. Any other content makes POI throw.
		POIFSFileSystem myFileSystem = new POIFSFileSystem(new ByteArrayInputStream(planilhaPonto));
		HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
		return myWorkBook;
	}
	
	/**
	 * Getting an existing row or cell before creating one means template cells keep their existing
	 * formatting and are reused rather than replaced.
	 */
	private HSSFRow getRow(int linha, HSSFSheet sheet){
		HSSFRow row = sheet.getRow(linha);

		if (row == null) {
			row = sheet.createRow(linha);
		}
		
		return row;
	}
	
	private HSSFCell getCell(int coluna, HSSFRow row){
		HSSFCell cell = row.getCell(coluna);
		
		if (cell == null) {
			// The index of each newly created cell is printed to standard output.
			System.out.println(coluna);
			cell = row.createCell(coluna);
		}
		
		return cell;
	}
	
	/**
	 * FileOutputStream truncates an existing file of the same name, so running again for the same
	 * period overwrites the earlier output.
	 */
	private void flushDataSheets(HSSFWorkbook book, String diretorio, Date dataInico, Date dataFinal, String nome) throws FileNotFoundException, IOException {
		FileOutputStream outfile;
		outfile = new FileOutputStream(getFile(diretorio, dataInico, dataFinal, nome));
		book.write(outfile);
		outfile.flush();
		outfile.close();        
    }

	private static String getFile(String file, Date dataAberturaInicial, Date dataAberturaFinal, String nome) {
		String dataInicial = DateUtil.dateToStr(dataAberturaInicial, "dd-MM-yyyy");
		String dataFinal = DateUtil.dateToStr(dataAberturaFinal, "dd-MM-yyyy");
		// For example, nome "PLANILHA PONTO" gives "PLANILHA PONTO" followed directly by the start
		// date as dd-MM-yyyy, an underscore, the end date and ".xls". Nothing separates the name
		// from the first date.
		return file + File.separator + nome + dataInicial + "_" + dataFinal + ".xls";
	}

	private DiaHorarioTrabalho getDiaHorario(Colaborador colaborador, Date dataResumo) throws ExceptionService {
		HorarioTrabalho horario = colaborador.getHorarioTrabalho();
		
		// A result of 1 marks a day off: null is returned, and buildSheets then writes status 2
		// with zero hours. Any other value queries the stored schedule.
		Integer diaFolga = verificarFolga(dataResumo, horario);
		
		if(diaFolga.equals(1)){
			return null;
		}else{
			System.err.println(dataResumo);
			String hql = " select diaHorario  from DiaHorarioTrabalho diaHorario  where  diaHorario.horarioTrabalho = :horario  and  diaHorario.dataHorTrab = :dataResumo ";
			// uniqueResult returns null when no DiaHorarioTrabalho matches this schedule and date,
			// and that null becomes an ExceptionService which aborts the whole export. Hibernate
			// throws if more than one row matches.
			DiaHorarioTrabalho ret = (DiaHorarioTrabalho) CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("horario", horario).setDate("dataResumo", dataResumo).uniqueResult();
			if (ret == null) {
				throw new ExceptionService("Não existe horario informado para a data: " + DateUtil.dateToStr(dataResumo, "dd/MM/yyyy"));
			}
			// Exactly two periods are required because buildSheets reads indexes 0 and 1
			// unconditionally.
			if (ret.getPeriodosTrabalho() == null || ret.getPeriodosTrabalho().size() != 2) {
				throw new ExceptionService("Verifique as configurações do Horario com ID: " + horario.getIdentificador() + "---" + ret.getPeriodosTrabalho().size() + "- DATA:" + ret.getDataHorTrab());
			}
			return ret;
		}
	}

	/**
	 * Passes the date to DateUtil.diaDaSemana and returns the flag that getDiaHorario compares
	 * with 1.
	 */
	private Integer verificarFolga(Date dataResumo, HorarioTrabalho horario) {
		DateUtil.diaDaSemana(dataResumo);
		
		return 0;
	}
	
}

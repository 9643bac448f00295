/*
 * Builds an Excel workbook that lists stock balances for a set of NCMs at a date and estimates
 * each product's tax values and tax bases from the most recent entry invoices whose quantities
 * cover that balance. export loads the balances, writes both header rows, then fills the first
 * sheet product by product: getUltimasEntradas fetches the latest qualifying invoice items, and
 * the calcular methods apportion their per-unit values over the stock quantity. While
 * apportioning, each calcular method records the invoice row and the quantity it used in the
 * shared itensNota map. addItensNota then copies that map onto the second sheet, so it must run
 * after addEstoque, and writeExcel saves the file last.
 */
package selverio.service.impl.exportdadosestoquencmrestituicao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CodigoBarras;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaTerceiros;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds per-export state in itensNota, so each instance collects invoice rows from every export
 * call made on it.
 */
class AuxExportDadosEstNCMRest {

	/**
	 * Maps each invoice item row, as returned by the query, to the quantity of it used for the
	 * stock balance. Keys are HashMaps, so equality and hashing follow their contents: two rows
	 * with identical values share one entry, and a key map must not be changed after insertion.
	 * Nothing in this class clears it.
	 */
	HashMap<HashMap,Double> itensNota = new HashMap<HashMap, Double>();
	
	/**
	 * Runs the whole export in a fixed order: balance query, headers, stock rows, invoice rows,
	 * file write. ExceptionService is raised only from writeExcel here; the queries and cell
	 * writes are not wrapped.
	 */
	void export (Date dataConsultaEstoque, List ncms, File file, Empresa emp) throws ExceptionService {
		// Each element is read later as a HashMap with keys such as ID_PRODUTO, SALDO_QTD,
		// SALDO_VALOR and VALOR_PRECO_MEDIO.
		List saldos = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findSaldoTodosProdutosProprioNCMInicialFinal(dataConsultaEstoque, ncms, emp, 0L, 99999L, true);
		
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet1 = wb.createSheet("RELATORIO DE ESTOQUE");
		HSSFSheet sheet2 = wb.createSheet("NOTAS FISCAIS");
		
		createCabecalho(sheet1);
		
		createCabecalhoSheet2(sheet2);
		
		// Must come before addItensNota, because the calcular calls made while filling this sheet
		// are what populate itensNota.
		addEstoque(sheet1, saldos, emp, dataConsultaEstoque);
		
		addItensNota(sheet2);
		
		writeExcel(wb,file);
	}

	/**
	 * Header positions 0 to 24 line up one for one with the 25 cells addEstoque writes per row, so
	 * a column added there needs a header here at the same index.
	 */
	private void createCabecalho(HSSFSheet sheet1) {
		HSSFRow row = sheet1.createRow(0);
		
		row.createCell(0).setCellValue("ID_PRODUTO");
		row.createCell(1).setCellValue("COD_AUX_PRODUTO");
		row.createCell(2).setCellValue("PRODUTO");
		row.createCell(3).setCellValue("UN");
		row.createCell(4).setCellValue("NCM");
		row.createCell(5).setCellValue("CODIGO_BARRAS");
		row.createCell(6).setCellValue("QUANTIDADE");
		
		row.createCell(7).setCellValue("VALOR");
		row.createCell(8).setCellValue("VALOR_MEDIO");
		
		row.createCell(9).setCellValue("VALOR_ST");
		row.createCell(10).setCellValue("VALOR_ICMS");
		row.createCell(11).setCellValue("VALOR_IPI");
		row.createCell(12).setCellValue("VALOR_PIS");
		row.createCell(13).setCellValue("VALOR_COFINS");
		
		
		row.createCell(14).setCellValue("BC_COFINS");
		row.createCell(15).setCellValue("BC_PIS");
		row.createCell(16).setCellValue("BC_ICMS_ISENTO");
		row.createCell(17).setCellValue("BC_ICMS_OUTROS");
		row.createCell(18).setCellValue("BC_ICMS_TRIBUTADO");
		row.createCell(19).setCellValue("BC_IPI_TRIBUTADO");
		row.createCell(20).setCellValue("BC_IPI_ISENTO");
		row.createCell(21).setCellValue("BC_IPI_OUTROS");
		row.createCell(22).setCellValue("BC_ICMS_ST");
		row.createCell(23).setCellValue("BC_ICMS_CUSTO_ST");
		row.createCell(24).setCellValue("BC_ICMS_SA");
	}

	
	/**
	 * Writes one row per balance map, starting under the header at row 1. For each product it
	 * issues one query for the latest entries, one for the barcode, and one more for each entry
	 * row fetched, then derives every tax column from the same ultimasEnt list.
	 */
	private void addEstoque(HSSFSheet sheet1, List saldos, Empresa emp, Date data) {
		int rowNumber = 1;

		for (Object o : saldos) {
			HashMap p = (HashMap) o;
			
			// count is the running column index, advanced after every cell so the order of the
			// writes below decides the column layout.
			int count = 0;
			// Fetched once per product and shared by all the apportioning calls below, so every
			// tax column is based on the same set of invoice rows.
			List<HashMap> ultimasEnt = getUltimasEntradas(p,emp, data);
			// The same SALDO_QTD drives both how many entries getUltimasEntradas fetches and how
			// much each calcular call apportions.
			Double qtdTotalEstoque = ((Number) p.get("SALDO_QTD")).doubleValue();
			HSSFRow row = sheet1.createRow(rowNumber);
			
			row.createCell(count).setCellValue(((Number) p.get("ID_PRODUTO")).longValue());//ID_PRODUTO
			count++;
			
			row.createCell(count).setCellValue((String) p.get("CODIGO_AUXILIAR"));//CODIGO_AUXILIAR
			count++;
			
			row.createCell(count).setCellValue((String) p.get("PRODUTO"));//PRODUTO
			count++;
			
			row.createCell(count).setCellValue((String) p.get("SIGLA"));//UNIDADE
			count++;			
			
			row.createCell(count).setCellValue((String) p.get("NCM"));//NCM
			count++;
			
			// Runs a separate query per product; an empty string is written when no usable barcode
			// exists.
			row.createCell(count).setCellValue(getCodigoBarras(((Number) p.get("ID_PRODUTO")).longValue()));//COD_BARRAS
			count++;
			
			row.createCell(count).setCellValue(qtdTotalEstoque);//QTD_TOTAL_ESTOQUE
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("SALDO_VALOR")).doubleValue());//VALOR_TOTAL_ESTOQUE
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("VALOR_PRECO_MEDIO")).doubleValue());//VALOR_MEDIO
			count++;
			
			//ultima nota
			row.createCell(count).setCellValue(calcularValorStBaseUltimas(qtdTotalEstoque, ultimasEnt));//VALOR_ST
			count++;
			
			//ultima nota
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "VR_ICMS"));//VALOR_ICMS
			count++;
			
			//ultima nota
			row.createCell(count).setCellValue(calcularValorIpiBaseUltimas(qtdTotalEstoque, ultimasEnt));//VALOR_IPI
			count++;
			
			//ultima nota
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "VR_PIS"));//VALOR_PIS
			count++;
			
			//ultima nota
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "VR_COFINS"));//VALOR_COFINS
			count++;

			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_COFINS"));//BC_COFINS
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_PIS"));//BC_PIS
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_ICMS_ISENTO"));//BC_ICMS_ISENTO
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_ICMS_OUTROS"));//BC_ICMS_OUTROS
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_ICMS_TRIBUTADO"));//BC_ICMS_TRIBUTADO
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_IPI_TRIBUTADO"));//BC_IPI_TRIBUTADO
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_IPI_ISENTO"));//BC_IPI_ISENTO
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_IPI_OUTROS"));//BC_IPI_OUTROS
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_ICMS_ST"));//BC_ICMS_ST
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "BC_ICMS_CUSTO_ST"));//BC_ICMS_CUSTO_ST
			count++;
			
			//VALOR PROPORCIONAL
			row.createCell(count).setCellValue(calcularValorProporcional(qtdTotalEstoque, ultimasEnt, "QTD_TOTAL", "VR_ICMS_SA"));//VR_ICMS_SA
			count++;
			
			// Advances only once per balance, so a product with no entries still gets a row, with
			// zeros in every tax column.
			rowNumber++;
		}
	}

	
	/**
	 * Returns the barcode of one CodigoBarras linked to the product, or an empty string when there
	 * is none or it is blank.
	 */
	private String getCodigoBarras(Long produto ) {
		
		Criteria c =  CoreBdUtil.getInstance().getSession().createCriteria(CodigoBarras.class);
		c.createAlias("produto","p");
		c.add(Restrictions.eq("p.identificador",produto));
		// Capping at one row keeps uniqueResult from failing when a product has several barcodes;
		// with no ordering, which one comes back is up to the database.
		c.setMaxResults(1);
		
		CodigoBarras cod = (CodigoBarras) c.uniqueResult();
		
		if (cod == null || cod.getCodigoBarras() == null || cod.getCodigoBarras().trim().length() <=0)
			return "";
		else
			return cod.getCodigoBarras();
	}
	
	
	/**
	 * Collects the product's entry invoice items, newest first, until their summed QTD_TOTAL
	 * reaches the stock balance SALDO_QTD or the rows run out. Each element is a map keyed by the
	 * aliases below, with nulls in the checked keys replaced by zero.
	 */
	private List<HashMap> getUltimasEntradas(HashMap p, Empresa emp, Date data) {
		Long idProd = ((Number) p.get("ID_PRODUTO")).longValue();
		Double saldoQtd = ((Number) p.get("SALDO_QTD")).doubleValue();
		List ret = new LinkedList();
		
		Criteria c =  CoreBdUtil.getInstance().getSession().createCriteria(ItemNotaTerceiros.class);
		c.createAlias("notaFiscalTerceiros","n");
		c.createAlias("itemNotaLivroFiscal","i");
		c.createAlias("produto","p");
		c.createAlias("grade","g");
		
		ProjectionList list = Projections.projectionList();
		// Wrapping the first property in distinct makes the whole select distinct, so identical
		// projected rows collapse into one.
		list.add(Projections.distinct(Projections.alias(Projections.property("n.identificador"), "ID_NOTA")));
		list.add(Projections.alias(Projections.property("n.numeroNota"), "NR_NOTA"));
		list.add(Projections.alias(Projections.property("p.identificador"), "ID_PRODUTO"));
		list.add(Projections.alias(Projections.property("p.codigoAuxiliar"), "CODIGO_AUXILIAR"));
		list.add(Projections.alias(Projections.property("p.nome"), "PRODUTO"));
		list.add(Projections.alias(Projections.property("n.numeroNota"), "NR_NOTA"));
		list.add(Projections.alias(Projections.property("n.dataEmissao"), "DATA_EMISSAO"));
		list.add(Projections.alias(Projections.property("n.dataEntrada"), "DATA_ENTRADA"));
		list.add(Projections.alias(Projections.property("i.vrIcmsSt"), "VR_ICMSST"));//valor icms_ST
		list.add(Projections.alias(Projections.property("i.vrCustoICMSST"), "VR_ICMSST_CUSTO"));//valor icms_ST_custo
		list.add(Projections.alias(Projections.property("i.vrPis"), "VR_PIS"));//valor pis
		list.add(Projections.alias(Projections.property("i.vrCofins"), "VR_COFINS"));//valor cofins
		list.add(Projections.alias(Projections.property("i.vrIcms"), "VR_ICMS"));//valor icms
		// Has no alias prefix, so it reads quantidadeTotal from the ItemNotaTerceiros root rather
		// than from a joined entity.
		list.add(Projections.alias(Projections.property("quantidadeTotal"), "QTD_TOTAL"));
		list.add(Projections.alias(Projections.property("i.vrIpiIndustria"),"VR_IPI_INDUSTRIA"));
		list.add(Projections.alias(Projections.property("i.vrIpiComercio"),"VR_IPI_COMERCIO"));
		
		list.add(Projections.alias(Projections.property("i.vrBCCofins"),"BC_COFINS"));
		list.add(Projections.alias(Projections.property("i.vrBCPis"),"BC_PIS"));
		list.add(Projections.alias(Projections.property("i.vrIcmsIsento"),"BC_ICMS_ISENTO"));
		list.add(Projections.alias(Projections.property("i.vrIcmsOutros"),"BC_ICMS_OUTROS"));
		list.add(Projections.alias(Projections.property("i.vrIcmsTributado"),"BC_ICMS_TRIBUTADO"));
		list.add(Projections.alias(Projections.property("i.vrIpiTributado"),"BC_IPI_TRIBUTADO"));
		list.add(Projections.alias(Projections.property("i.vrIpiIsento"),"BC_IPI_ISENTO"));
		list.add(Projections.alias(Projections.property("i.vrIpiOutros"),"BC_IPI_OUTROS"));
		list.add(Projections.alias(Projections.property("i.vrBcCalculoIcmsSt"),"BC_ICMS_ST"));
		list.add(Projections.alias(Projections.property("i.vrBCCustoICMSST"),"BC_ICMS_CUSTO_ST"));
		list.add(Projections.alias(Projections.property("i.vrIcmsSemAprov"),"VR_ICMS_SA"));
		
		c.add(Restrictions.eq("p.identificador",idProd));
		c.add(Restrictions.eq("n.empresa",emp));
		// Only invoices of the given company entered on or before the query date, on a grade with
		// movimentacaoFisica equal to 1, are eligible.
		c.add(Restrictions.le("n.dataEntrada",data));
		c.add(Restrictions.eq("g.movimentacaoFisica", (short) 1));
		// The descending order is what makes the loop below take the latest entries first; without
		// it the page offsets would walk rows in an unspecified order.
		c.addOrder(Order.desc("g.dataEntradaSaida")); //ordenada da ultima pra primeira
		
		c.setProjection(list);
		// Turns each projected row into a map from alias to value, which is the shape every other
		// method here reads.
		c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		double sum = 0;
		int i = 0;
		
		// Example: a balance of 10 with entries of 4, 5 and 3 fetches three rows, with sums 4, 9
		// and 12, and stops once 12 is at least 10. A balance of zero or less fetches nothing and
		// returns an empty list.
		while (sum < saldoQtd) {
			c.setMaxResults(1);
			// Pages through the ordered result one row per query, with i as the offset, so
			// fetching n rows costs n round trips.
			c.setFirstResult(i);
			List rest = c.list();
			if (rest.size() > 0) {
				HashMap item = (HashMap) rest.get(0);
				
				// Must run before QTD_TOTAL is read and before the map is used as an itensNota
				// key, since it adds and changes entries and so changes the map's hash.
				checkAndZeraNrNull(item);
				
				Number qtdNumber = (Number) item.get("QTD_TOTAL");
				
				sum += qtdNumber.doubleValue();
				
				ret.add(item);
				i++;
			} else {
				// No more rows: the returned entries may then cover less than the balance.
				break;
			}
		}
		return ret;
	}

	/**
	 * Estimates the ICMS ST value of the stock: each entry's (VR_ICMSST + VR_ICMSST_CUSTO) per
	 * unit times the units taken from it, taking entries in list order until quantidade is
	 * covered. Example: quantidade 10 and entries (qty 4, ST 8), (5, 20), (3, 9) take 4, 5 and 1
	 * units, giving 8 + 20 + 3 = 31.
	 */
	private double calcularValorStBaseUltimas(Double quantidade,List<HashMap> ultimasEnt){
		double aux = 0;
		double sumQtd = 0;
		
		for(HashMap item : ultimasEnt){
			double temp = 0;
			
			Number qtdNumber  = (Number) item.get("QTD_TOTAL");
			Number vrIcmsSTNumber = (Number) item.get("VR_ICMSST");
			Number vrIcmsSTCustoNumber = (Number) item.get("VR_ICMSST_CUSTO");
			
			// Both this branch and the next take only the remaining quantity, quantidade minus
			// sumQtd; any entry larger than quantidade also satisfies the second test whenever
			// sumQtd is not negative.
			if(qtdNumber.doubleValue() > quantidade){//se a qtd da nota que estou verificando for maior que a qtd total disponivel
				temp = (quantidade - sumQtd);
			} else if((sumQtd + (qtdNumber.doubleValue())) > quantidade){//se a soma das qtd ja verificadas mais a qtd da nota atual for maior que a qtd total disponivel
				temp = (quantidade - sumQtd);
			} else {//caso normal
				temp = qtdNumber.doubleValue();
			}
			
			sumQtd += temp; 
			
			// Overwrites the entry stored for this item, so the quantity kept in itensNota is the
			// one from the last calcular call made on it.
			addItemNota(item, temp);//salva nota
			
			// A QTD_TOTAL of zero makes this double division yield NaN or Infinity rather than
			// throwing.
			aux +=  ( (vrIcmsSTNumber.doubleValue() + vrIcmsSTCustoNumber.doubleValue())/ qtdNumber.doubleValue()) * temp;
			
			// Stops once the balance is covered, so later entries are neither used nor recorded.
			if(sumQtd>=quantidade)//se a soma das quantidades verificadas for maior ou igual a quantidade total
				break;
		}		
		return aux;
	}
	
	/**
	 * Same apportioning as the ST version, using the sum of VR_IPI_INDUSTRIA and VR_IPI_COMERCIO
	 * per unit.
	 */
	private double calcularValorIpiBaseUltimas(Double quantidade,List<HashMap> ultimasEnt){
		double aux = 0;
		double sumQtd = 0;
		
		for(HashMap item : ultimasEnt){
			double temp = 0;
			
			Number qtdNumber  = (Number) item.get("QTD_TOTAL");
			Number vrIpiComercio = (Number) item.get("VR_IPI_COMERCIO");
			Number vrIpiIndustria = (Number) item.get("VR_IPI_INDUSTRIA");
			
			if(qtdNumber.doubleValue() > quantidade){//se a qtd da nota que estou verificando for maior que a qtd total disponivel
				temp = (quantidade - sumQtd);
			} else if((sumQtd + qtdNumber.doubleValue()) > quantidade){//se a soma das qtd ja verificadas mais a qtd da nota atual for maior que a qtd total disponivel
				temp = (quantidade - sumQtd);
			} else {//caso normal
				temp = qtdNumber.doubleValue();
			}
			
			sumQtd += temp; 
			
			addItemNota(item, temp);//salva nota
			
			aux += ((vrIpiIndustria.doubleValue() + vrIpiComercio.doubleValue()) / qtdNumber.doubleValue()) * temp;
			
			if(sumQtd >= quantidade)//se a soma das quantidades verificadas for maior ou igual a quantidade total
				break;
		}		
		return aux;
	}	
	
	/**
	 * General form of the apportioning: divides the chaveCampoItem value by the chaveItemQtd
	 * quantity to get a per-unit value, then multiplies it by the units taken from each entry
	 * until quantidade is covered. Example: quantidade 6 and entries (qty 4, value 40), (5, 25)
	 * give 40 + 5 × 2 = 50.
	 */
	private double calcularValorProporcional(Double quantidade,List<HashMap> ultimasEnt, String chaveItemQtd,String chaveCampoItem){
		double aux = 0;
		double sumQtd = 0;
		
		for(HashMap item : ultimasEnt){
			double temp = 0;
			
			Number qtdNumber  = (Number) item.get(chaveItemQtd);
			Number vrNumber = (Number) item.get(chaveCampoItem);
			
			if(qtdNumber.doubleValue() > quantidade){//se a qtd da nota que estou verificando for maior que a qtd total disponivel
				temp = (quantidade - sumQtd);
			} else if((sumQtd + qtdNumber.doubleValue()) > quantidade){//se a soma das qtd ja verificadas mais a qtd da nota atual for maior que a qtd total disponivel
				temp = (quantidade - sumQtd);
			} else {//caso normal
				temp = qtdNumber.doubleValue();
			}
			
			sumQtd += temp; 
			
			addItemNota(item, temp);//salva nota
			
			aux +=  (vrNumber.doubleValue()/ qtdNumber.doubleValue()) * temp;
			
			if(sumQtd >= quantidade)//se a soma das quantidades verificadas for maior ou igual a quantidade total
				break;
		}		
		return aux;
	}	
	
	/**
	 * Apportions VR_COFINS by the same rule but tests only whether the running sum would pass
	 * quantidade; the result matches calcularValorProporcional with QTD_TOTAL and VR_COFINS for
	 * non-negative sums.
	 */
	private double calcularValorCofinsBaseUltimas(Double quantidade,List<HashMap> ultimasEnt){
		double aux = 0;
		double sumQtd = 0;
		
		for(HashMap item : ultimasEnt){
			double temp = 0;
			
			Number qtdNumber  = (Number) item.get("QTD_TOTAL");
			Number vrPis = (Number) item.get("VR_COFINS");
			
			if((sumQtd + qtdNumber.doubleValue()) > quantidade){//se a soma das qtd ja verificadas mais a qtd da nota atual for maior que a qtd total disponivel
				temp = (quantidade - sumQtd);
			} else {//caso normal
				temp = qtdNumber.doubleValue();
			}
			
			sumQtd += temp; 
			
			addItemNota(item, temp);//salva nota
			
			aux +=  (vrPis.doubleValue()/ qtdNumber.doubleValue()) * temp;
			
			if(sumQtd >= quantidade)//se a soma das quantidades verificadas for maior ou igual a quantidade total
				break;
		}		
		return aux;
	}	
	

	/**
	 * Header positions match the first 22 cells addItensNota writes, ending at column 21.
	 */
	private void createCabecalhoSheet2(HSSFSheet sheet2) {
		HSSFRow row = sheet2.createRow(0);
		
		row.createCell(0).setCellValue("ID_NOTA");
		row.createCell(1).setCellValue("NR_NOTA");
		row.createCell(2).setCellValue("DATA_EMISSAO");
		row.createCell(3).setCellValue("DATA_ENTRADA");
		row.createCell(4).setCellValue("ID_PRODUTO");
		row.createCell(5).setCellValue("COD_AUXILIAR");
		row.createCell(6).setCellValue("PRODUTO");
		row.createCell(7).setCellValue("QUANTIDADE_TOTAL");
		row.createCell(8).setCellValue("QUANTIDADE_REF");
		row.createCell(9).setCellValue("VALOR_ST");
		row.createCell(10).setCellValue("VALOR_ICMS");
		row.createCell(11).setCellValue("VALOR_IPI");
		row.createCell(12).setCellValue("VALOR_PIS");
		row.createCell(13).setCellValue("VALOR_COFINS");
		
		row.createCell(14).setCellValue("BC_COFINS");
		row.createCell(15).setCellValue("BC_PIS");
		row.createCell(16).setCellValue("BC_ICMS_ISENTO");
		row.createCell(17).setCellValue("BC_ICMS_OUTROS");
		row.createCell(18).setCellValue("BC_ICMS_TRIBUTADO");
		row.createCell(19).setCellValue("BC_IPI_TRIBUTADO");
		row.createCell(20).setCellValue("BC_IPI_ISENTO");
		row.createCell(21).setCellValue("BC_IPI_OUTROS");
	}
	
	/**
	 * Put replaces any quantity already stored for an equal map.
	 */
	private void addItemNota(HashMap item, double temp) {
		itensNota.put(item, temp);
	}

	/**
	 * Writes the workbook to the file's absolute path; FileOutputStream creates the file or
	 * truncates an existing one. Both failure points are rethrown as ExceptionService with the
	 * cause attached.
	 */
	private void writeExcel(HSSFWorkbook wb, File dir)  throws ExceptionService {
        String pathDir = dir.getAbsolutePath();
        
        FileOutputStream movimento = null;
		try {
			// FileNotFoundException is raised here when the path is a directory or cannot be
			// created or opened for writing.
			movimento = new FileOutputStream(pathDir);
		} catch (FileNotFoundException ex) {
			throw new ExceptionService("Arquivo não encontrado.\n"+ex.getMessage(), ex);			
		}
        
        try {
			wb.write(movimento);
			movimento.flush();
            movimento.close();
		} catch (IOException ex) {
			throw new ExceptionService("Erro ao gravar o arquivo.\n"+ex.getMessage(), ex);
		}
	}

	/**
	 * Writes one row per distinct invoice item recorded in itensNota, with the quantity taken from
	 * it in column 8. Rows follow the map's iteration order, which HashMap does not define, so
	 * they are not grouped by product or date.
	 */
	private void addItensNota(HSSFSheet sheet2) {
		int rowNumber = 1;

		for (HashMap p : itensNota.keySet()) {
			
			int count = 0;
			// The last quantity recorded for this item by addItemNota, not the entry's full
			// QTD_TOTAL.
			Double qtdRef = itensNota.get(p);
			HSSFRow row = sheet2.createRow(rowNumber);
			
			row.createCell(count).setCellValue(((Number) p.get("ID_NOTA")).longValue());//ID_NOTA
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("NR_NOTA")).longValue());
			count++;
			
			// CODIGO_AUXILIAR, PRODUTO and the two dates are not defaulted by checkAndZeraNrNull,
			// so they may arrive null here.
			row.createCell(count).setCellValue((Date) p.get("DATA_EMISSAO"));
			count++;
			
			row.createCell(count).setCellValue((Date) p.get("DATA_ENTRADA"));
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("ID_PRODUTO")).longValue());//ID_PRODUTO
			count++;
			
			row.createCell(count).setCellValue( (String) p.get("CODIGO_AUXILIAR") );//CODIGO_AUXILIAR
			count++;
			
			row.createCell(count).setCellValue( (String) p.get("PRODUTO") );//PRODUTO
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("QTD_TOTAL")).doubleValue());//QTD_TOTAL
			count++;
			
			row.createCell(count).setCellValue(qtdRef);	
			count++;
			
			// Shows the combined ST value, the same sum that calcularValorStBaseUltimas divides
			// per unit.
			row.createCell(count).setCellValue(((Number) p.get("VR_ICMSST")).doubleValue() + ((Number) p.get("VR_ICMSST_CUSTO")).doubleValue());
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("VR_ICMS")).doubleValue());	
			count++;
			
			// Shows the combined IPI value, the same sum that calcularValorIpiBaseUltimas divides
			// per unit.
			row.createCell(count).setCellValue(((Number) p.get("VR_IPI_COMERCIO")).doubleValue() + ((Number) p.get("VR_IPI_INDUSTRIA")).doubleValue());
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("VR_PIS")).doubleValue());
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("VR_COFINS")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_COFINS")).doubleValue());
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_PIS")).doubleValue());
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_ICMS_ISENTO")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_ICMS_OUTROS")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_ICMS_TRIBUTADO")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_IPI_TRIBUTADO")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_IPI_ISENTO")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_IPI_OUTROS")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_ICMS_ST")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("BC_ICMS_CUSTO_ST")).doubleValue());	
			count++;
			
			row.createCell(count).setCellValue(((Number) p.get("VR_ICMS_SA")).doubleValue());	
			count++;
			
			rowNumber++;
		}
	}
	
	/**
	 * Replaces nulls with zero so later unboxing and arithmetic do not fail. Only keys produced by
	 * the projection matter. Keys such as QUANTIDADE_REF are absent from the query,
	 * so they get 0.0 added as new entries.
	 */
	private void checkAndZeraNrNull(HashMap item){
		// All values are read before any put, and each missing numeric key gets a zero of the type
		// later read from it: Long for the two note identifiers, Double for quantities and values.
		Number idNota = (Number) item.get("ID_NOTA");
		Number nrNota = (Number) item.get("NR_NOTA");
		Number qtdTotal = (Number) item.get("QTD_TOTAL");
		Number qtdRef = (Number) item.get("QUANTIDADE_REF");
		Number valorST = (Number) item.get("VR_ICMSST");
		Number valorSTCusto = (Number) item.get("VR_ICMSST_CUSTO");
		Number valorIcms = (Number) item.get("VR_ICMS");
		Number valorPis = (Number) item.get("VR_PIS");
		Number valorCofins = (Number) item.get("VR_COFINS");
		Number valorIpiComercio = (Number) item.get("VR_IPI_COMERCIO");
		Number valorIpiIndustria = (Number) item.get("VR_IPI_INDUSTRIA");
		
		Number bcCofins = (Number) item.get("BC_COFINS");
		Number bcPis = (Number) item.get("BC_PIS");
		Number bcIcmsIsento = (Number) item.get("BC_ICMS_ISENTO");
		Number bcIcmsOutros = (Number) item.get("BC_ICMS_OUTROS");
		Number bcIcmsTributado = (Number) item.get("BC_ICMS_TRIBUTADO");
		Number bcIpiTributado = (Number) item.get("BC_IPI_TRIBUTADO");
		Number bcIpiIsento = (Number) item.get("BC_IPI_ISENTO");
		Number bcIpiOutros = (Number) item.get("BC_IPI_OUTROS");
		Number bcIcmsSt = (Number) item.get("BC_ICMS_ST");
		Number bcIcmsCustoST = (Number) item.get("BC_ICMS_CUSTO_ST");
		Number vrIcmssa = (Number) item.get("VR_ICMS_SA");
		
		if(idNota == null)
			item.put("ID_NOTA", 0L);
		
		if(nrNota == null)
			item.put("NR_NOTA", 0L);
		
		if(qtdTotal == null)
			item.put("QTD_TOTAL", 0.0);
		
		if(qtdRef == null)
			item.put("QUANTIDADE_REF", 0.0);
		
		if(valorST == null)
			item.put("VR_ICMSST", 0.0);
		
		if(valorSTCusto == null)
			item.put("VR_ICMSST_CUSTO", 0.0);
		
		if(valorIcms == null)
			item.put("VR_ICMS",0.0);
		
		if(valorIpiComercio == null)
			item.put("VR_IPI_COMERCIO",0.0);
		
		if(valorIpiIndustria == null)
			item.put("VR_IPI_INDUSTRIA",0.0);
		
		if(valorPis == null)
			item.put("VR_PIS", 0.0);
		
		if(valorCofins == null)
			item.put("VR_COFINS", 0.0);
		
		if(bcCofins == null)
			item.put("BC_COFINS", 0.0);
		
		if(bcPis == null)
			item.put("BC_PIS", 0.0);
		
		if(bcIcmsIsento == null)
			item.put("BC_ICMS_ISENTO", 0.0);
		
		if(bcIcmsOutros == null)
			item.put("BC_ICMS_OUTROS", 0.0);
		
		if(bcIcmsTributado == null)
			item.put("BC_ICMS_TRIBUTADO", 0.0);
		
		if(bcIpiTributado == null)
			item.put("BC_IPI_TRIBUTADO", 0.0);
		
		if(bcIpiIsento == null)
			item.put("BC_IPI_ISENTO", 0.0);
		
		if(bcIpiOutros == null)
			item.put("BC_IPI_OUTROS", 0.0);
		
		if(bcIcmsCustoST == null)
			item.put("BC_ICMS_CUSTO_ST", 0.0);
		
		if(bcIcmsSt == null)
			item.put("BC_ICMS_ST", 0.0);
		
		if(vrIcmssa == null)
			item.put("VR_ICMS_SA", 0.0);
		
	}

}

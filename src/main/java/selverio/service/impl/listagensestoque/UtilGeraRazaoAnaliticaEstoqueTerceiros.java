/*
 * Builds a JasperReports print for a stock-type ledger by loading a tree of maps from native SQL
 * and handing it to the core report service. The public method reads the filter values from the
 * request context, copies them into the report parameters, and picks one of two query families by
 * the requested stock type. Each family first lists persons, then each person's notes, then each
 * note's items, then each item's return rows. It attaches each child list to its parent map under
 * NOTAS, ITENS and RETORNOS. Every query unions rows from the third-party note tables with rows
 * from the own-note tables.
 */
package selverio.service.impl.listagensestoque;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so an instance carries no state between calls; every helper works only on its
 * arguments and on the map tree it builds and returns.
 */
public class UtilGeraRazaoAnaliticaEstoqueTerceiros {
	
	/**
	 * Collects the filters, fills the report parameters, builds the data tree for the chosen stock
	 * type and renders RAZAO_ANALITICO_TERCEIROS.jasper through the core report service. Every
	 * attribute is read with a cast, so a value stored under another type fails here with
	 * ClassCastException before any query runs.
	 */
	public JasperPrint gerarListagemRazaoAnaliticoEstoqueTerceiros(CoreRequestContext r) throws ExceptionService{
		// The report directory is resolved against the process working directory, so the compiled
		// report must sit under reports/estoque/relatorios below wherever the JVM was started.
		String path = System.getProperty("user.dir");
		path = path + File.separator + "reports" + File.separator + "estoque"+ File.separator + "relatorios"+ File.separator;

		// These values go unchanged both into the report parameters and into the queries. The
		// query setters take primitive short and long, so each Short and Long value here must be
		// non-null even when its filter flag is off, or unboxing throws NullPointerException.
		Long idTipoMovimento = (Long) r.getAttribute("idTipoMovimento");
		String descricaoTipoMovimento = (String) r.getAttribute("descricaoTipoMovimento");
		Short filtrarPessoa = (Short) r.getAttribute("filtrarPessoa");
		Long pessoaInicial = (Long) r.getAttribute("pessoaInicial");
		Long pessoaFinal = (Long) r.getAttribute("pessoaFinal");
		Long idEmp = (Long) r.getAttribute("idEmp");
		Short filtrarProduto = (Short) r.getAttribute("filtrarProduto");
		Long produtoInicial = (Long) r.getAttribute("produtoInicial");
		Long produtoFinal = (Long) r.getAttribute("produtoFinal");
		Short filtrarCentroEstoque = (Short) r.getAttribute("filtrarCentroEstoque");
		Long centroEstoqueInicial = (Long) r.getAttribute("centroEstoqueInicial");
		Long centroEstoqueFinal = (Long) r.getAttribute("centroEstoqueFinal");
		Date dataInicial = (Date) r.getAttribute("dataInicial");
		Date dataFinal = (Date) r.getAttribute("dataFinal");
		// Selects the query family below. It is unboxed by shortValue, so a null value throws
		// NullPointerException. Only 2, 11, 9 and 6 fill the data; any other value leaves
		// razaoTercCompleto null, and that null is what the report receives as its data.
		Short tipoEstoque = (Short) r.getAttribute("tipoEstoque");
		
		// The caller's default parameter map is updated in place, so the keys put below remain in
		// that same map after this method returns. A missing defaultParams attribute makes the
		// first put throw NullPointerException.
		HashMap parametros = (HashMap) r.getAttribute("defaultParams");
		
		
		// The parameter names are upper-case forms of the request attribute names and must match
		// the parameter names the compiled report declares.
		parametros.put("ID_TIPO_MOVIMENTO", idTipoMovimento);
		parametros.put("DESCRICAO_TIPO_MOVIMENTO", descricaoTipoMovimento);
		parametros.put("FILTRAR_PESSOA", filtrarPessoa);
		parametros.put("PESSOA_INICIAL", pessoaInicial);
		parametros.put("PESSOA_FINAL", pessoaFinal);
		parametros.put("FILTRAR_PRODUTO", filtrarProduto);
		parametros.put("PRODUTO_INICIAL", produtoInicial);
		parametros.put("PRODUTO_FINAL", produtoFinal);
		parametros.put("FILTRAR_CENTRO_ESTOQUE", filtrarCentroEstoque);
		parametros.put("CENTRO_ESTOQUE_INICIAL", centroEstoqueInicial);
		parametros.put("CENTRO_ESTOQUE_FINAL", centroEstoqueFinal);
		parametros.put("DATA_INICIAL", dataInicial);
		parametros.put("DATA_FINAL", dataFinal);
		parametros.put("TIPO_ESTOQUE", tipoEstoque);
		
		
		// PATH passes the report directory itself, ending in a separator, so anything the report
		// appends to it needs no leading separator.
		parametros.put("PATH", path);
		
		JasperPrint jasperPrint = null;
		List razaoTercCompleto = null;

		// Each return stock type is paired with the stock type of its originating movement
		if (tipoEstoque.shortValue()==2){
			// Persons are searched with the paired type 4. In the next call the requested type 2
			// comes first, as the return-side type, and 4 second. That order matters: notes and
			// items are selected with the second value and only the return rows with the first.
			List fornecedores = findFornecedoresTipoEstoque((short) 4, dataInicial, dataFinal, filtrarPessoa, pessoaInicial, pessoaFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
			razaoTercCompleto = findNotasTipoEstoque((short) 2,(short) 4, fornecedores, dataInicial, dataFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
		} else if (tipoEstoque.shortValue()==11){
			// Same two-step pattern as the branch for 2: persons, notes and items use 10, and the
			// return rows use 11.
			List fornecedores = findFornecedoresTipoEstoque((short) 10, dataInicial, dataFinal, filtrarPessoa, pessoaInicial, pessoaFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
			razaoTercCompleto = findNotasTipoEstoque((short) 11,(short) 10, fornecedores, dataInicial, dataFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
		} else if (tipoEstoque.shortValue()==9){
			// Same pattern again: persons, notes and items use 8, and the return rows use 9.
			List fornecedores = findFornecedoresTipoEstoque((short) 8, dataInicial, dataFinal, filtrarPessoa, pessoaInicial, pessoaFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
			razaoTercCompleto = findNotasTipoEstoque((short) 9,(short) 8, fornecedores, dataInicial, dataFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
		} else if (tipoEstoque.shortValue()==6){
			// Stock type 6 has its own query family. Persons, notes and items are filtered on
			// stock type 1 or 5 in the SQL itself and the return rows on 6, so no type argument is
			// passed.
			List fornecedores = findFornecedoresTipoEstoque6(dataInicial, dataFinal, filtrarPessoa, pessoaInicial, pessoaFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
			razaoTercCompleto = findNotasTipoEstoque6(fornecedores, dataInicial, dataFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);
		}

		// A fresh context carries the three inputs the report service reads: the full .jasper file
		// path, the parameter map, and the list of person maps used as the data source.
		CoreRequestContext relatorio = new CoreRequestContext();
		relatorio.setAttribute("path", path + "RAZAO_ANALITICO_TERCEIROS.jasper");
		relatorio.setAttribute("parametros", parametros);
		relatorio.setAttribute("dados", razaoTercCompleto);

		// The service is called by operation name, and its result is cast to JasperPrint, so
		// getJasperPrintDataSource must produce that type.
		jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

		return jasperPrint;
	}
	
	/**
	 * Lists the distinct persons that have an active estoque_terceiros row under a note whose
	 * nature of operation has the given stock type and movement type. The search is limited to the
	 * company, the date range and the optional product, person and stock-centre ranges. Each row
	 * is a map with ID_PESSOA, NOME_PESSOA and CNPJ_PESSOA, ordered by id, then name.
	 */
	private List findFornecedoresTipoEstoque(short tipoEstoque, Date dataInicial, Date dataFinal, Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, Long idEmp,Long idTipoMovimento) {
		Session s = CoreBdUtil.getInstance().getSession();

		// Third-party half: the person comes from the supplier behind the note's unidade_fat_forn,
		// the nature of operation comes from the item row, and the date range is tested against
		// data_entrada_saida. Notes with situacao_documento code '02' or '03' are excluded, and so
		// are estoque_terceiros rows whose desativa_mov_terceiros is neither 0 nor null.
		String query1 = "" +
		" select  distinct "+			
		"               pes.id_pessoa      as id_pessoa  ," +
		"               pes.nome           as nome_pessoa,"+ 
		"               c.cnpj             as cnpj_pessoa "+
		"           from item_nota_terceiros       i "+

		" inner join grade_item_nota_terceiros g on g.id_item_nota_terceiros = i.id_item_nota_terceiros"+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao  = i.id_natureza_operacao "+ 
		" inner join produto                   p on p.id_produto              = i.id_produto "+  
		" inner join nota_terceiros            n on n.id_nota_terceiros       = i.id_nota_terceiros "+ 
		" inner join situacao_documento        s on s.id_situacao_documento   = n.id_situacao_documento "+ 
		" inner join unidade_fat_forn          u on n.id_unidade_fat_forn     = u.id_unidade_fat_forn "+  
		" inner join fornecedor                f on f.id_fornecedor           = u.id_fornecedor "+ 
		" inner join pessoa                  pes on pes.id_pessoa             = f.id_pessoa "+ 
		" inner join complemento               c on c.id_complemento          = pes.id_complemento "+
		" left  join centro_estoque            e on e.id_centro_estoque       = i.id_centro_estoque "+ 
		" inner join estoque_terceiros        et on et.id_grade_item_nota_terceiros = g.id_grade_item_nota_terceiros "+					 
		" inner join empresa                  ep on ep.id_emp                 = n.id_empresa "+                                               
		" where "+ 
		"      nop.tipo_estoque        =   :tipo_estoque   "+
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02' "+ 
		" and s.codigo               <> '03' "+ 
		" and ep.id_emp             = :idEmp         "+
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial AND :produtoFinal) "+
		" and (:filtrarPessoa        <> 1 OR pes.id_pessoa       between :pessoaInicial  AND :pessoaFinal ) "+
		" and n.data_entrada_saida                               between :dataInicial    AND :dataFinal "+

		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) " +
		" and nop.id_tipo_movimento = :tipoMovimento   ";

		// Own-note half: the person comes from the client behind unidade_fat_cliente, the nature
		// of operation from the note header, and the date range is tested against data_emissao.
		// For the same dates the two halves can therefore pick notes by different date columns.
		String query2 = "" +
		" select   distinct "+
		"                pes.id_pessoa      as id_pessoa  ,"+
		"                pes.nome           as nome_pessoa,"+ 
		"                co.cnpj            as cnpj_pessoa "+
		"        from item_nota_propria         i  "+ 

		"  inner join grade_item_nota_propria   g on g.id_item_nota_fiscal_propria = i.id_item_nota_propria"+
		" inner join nota_propria              n on n.id_nota_propria        = i.id_nota_fiscal_propria "+ 
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = n.id_natureza_operacao  "+ 
		"  inner join produto                   p on p.id_produto             = i.id_produto  " +
		"  inner join situacao_documento        s on s.id_situacao_documento  = n.id_situacao_documento  "+ 
		"  inner join unidade_fat_cliente       u on n.id_unidade_fat_cliente = u.id_unidade_fat_cliente  " + 
		"  inner join cliente                   c on c.id_cliente             = u.id_cliente "+ 
		" inner join pessoa                  pes on pes.id_pessoa            = c.id_pessoa  "+ 
		"  inner join complemento              co on co.id_complemento        = pes.id_complemento  "+ 
		"  left  join centro_estoque            e on e.id_centro_estoque      = i.id_centro_estoque  "+ 
		"  inner join estoque_terceiros        et on et.id_grade_item_nota_propria  = g.id_grade_item_nota_propria  "+ 
		"  inner join empresa                  ep on ep.id_emp                = n.id_empresa "+  
		" where     "+ 
		"     nop.tipo_estoque =   :tipo_estoque  "+ 
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02'  "+  
		" and s.codigo               <> '03'  "+  
		" and ep.id_emp             = :idEmp         "+
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial        AND :produtoFinal) "+
		" and (:filtrarPessoa        <> 1 OR pes.id_pessoa       between :pessoaInicial         AND :pessoaFinal ) "+
		" and n.data_emissao                                     between :dataInicial           AND :dataFinal  "+ 

		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) "+  
		" and nop.id_tipo_movimento = :tipoMovimento  ";    

		// UNION drops repeated rows, so a person found both as supplier and as client appears
		// once. Both halves read the id, name and CNPJ from the same pessoa and complemento rows.
		String query3 = 
		" select  id_pessoa,  nome_pessoa,  cnpj_pessoa  from ( "+ query1 + "union" + query2 + ")  order by id_pessoa, nome_pessoa ";

		// Parameters are bound by name, so the order of the setter calls does not matter, but
		// every name used in either half must be bound before list() runs.
		Query q = s.createSQLQuery(query3);
		q.setShort("tipo_estoque", tipoEstoque);
		
		// Both dates come from the request without checks. If dataInicial is after dataFinal,
		// BETWEEN matches nothing and the report gets an empty list.
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		// Each optional range is written as (:flag <> 1 OR column BETWEEN :low AND :high).
		// Example: filtrarProduto 1 with bounds 100 and 200 keeps products 100 through 200
		// inclusive. filtrarProduto 0 keeps every product whatever the bounds, although the bounds
		// must still be non-null to bind.
		q.setShort("filtrarPessoa", filtrarPessoa);
		q.setLong("pessoaInicial", pessoaInicial);
		q.setLong("pessoaFinal", pessoaFinal);
		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);

		// centro_estoque is left-joined, so items without a centre still qualify while
		// filtrarCentroEstoque is not 1. When it is 1 they drop out, because a null id never
		// satisfies BETWEEN.
		q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
		q.setLong("centroEstoqueInicial", centroEstoqueInicial);
		q.setLong("centroEstoqueFinal", centroEstoqueFinal);
		q.setLong("idEmp", idEmp);
		q.setLong("tipoMovimento", idTipoMovimento);

		// Each row becomes a map keyed by column alias. The callers read keys such as ID_PESSOA
		// and ID_NOTA in upper case, so they depend on the database reporting unquoted aliases in
		// upper case.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Expands each person map in place into the full tree for one paired stock type: tipoEstoque
	 * selects notes and items, and tipoEstoqueOrigem selects the return rows linked to each item.
	 * Queries run one level at a time. Example: 3 persons with 4 notes each and 5 items per note
	 * cost 1 + 3 + 12 + 60 × 2 = 136 queries, counting the person query made beforehand.
	 */
	private List findNotasTipoEstoque(Short tipoEstoqueOrigem, Short tipoEstoque, List fornecedores, Date dataInicial, Date dataFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, Long idEmp,Long idTipoMovimento) {

		// An empty person list skips every further query and comes back unchanged.
		for (Object o : fornecedores) {
			HashMap fornecedor = (HashMap) o;
			
			// Ids arrive as whatever numeric class the driver returns, so they are read through
			// Number. intValue keeps only the low 32 bits, so ids are expected to fit in an int.
			Integer idFornecedor = ((Number) fornecedor.get("ID_PESSOA")).intValue();
			List notas = getNotasByFornecedorTipoEstoque(tipoEstoque, idFornecedor, dataInicial, dataFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);

			// The notes list is stored on the person before it is walked. Reading it back under
			// NOTAS gives that same list, so the items attached below end up inside the tree
			// handed to the report.
			fornecedor.put("NOTAS", notas);
			List notasFornecedor = (List) fornecedor.get("NOTAS");
			for (Object nt : notasFornecedor) {
				HashMap notaTerc = (HashMap) nt;
				
				Integer idNota = ((Number) notaTerc.get("ID_NOTA")).intValue();
				// The item query selects by note id in both tables at once. It can therefore
				// return items of a third-party note and of an own note that share the same
				// numeric id; the next line keeps only those whose ORIGEM matches this note's.
				List itensNotaTer = getItensNotaTerceirosTipoEstoque(tipoEstoque, idNota, filtrarProduto, produtoInicial, produtoFinal, idEmp,idTipoMovimento);
				itensNotaTer = filtrarItensPorOrigem(itensNotaTer, notaTerc.get("ORIGEM"));
				
				// The filtered list replaces the raw query result under ITENS, so items from the
				// other table never reach the report.
				notaTerc.put("ITENS", itensNotaTer);
				List itensNota = (List) notaTerc.get("ITENS");
				for (Object item : itensNota) {
					HashMap itemTer = (HashMap) item;
					
					// ID_EST_TERC is the item's estoque_terceiros row; the return rows are the
					// rows whose id_estoque_terc_mae points to it.
					Integer idEstTer = ((Number) itemTer.get("ID_EST_TERC")).intValue();

					// Return rows are searched with tipoEstoqueOrigem, the requested type, not
					// with the paired type used above for notes and items.
					List itensRetorno = getItensNotaTerceirosRetornoTipoEstoque2(tipoEstoqueOrigem, idEstTer, idEmp);
					
					// Every item gets a RETORNOS list, which is empty when no return row links to
					// it.
					itemTer.put("RETORNOS", itensRetorno);
					
				}
			}		
		}
		// Returns the same list object that was passed in, now carrying the NOTAS, ITENS and
		// RETORNOS entries.
		return fornecedores;
	}

	/**
	 * Keeps only the items that come from the same table (third-party or own notes) as their note.
	 */
	private List filtrarItensPorOrigem(List itens, Object origemNota) {
		// Builds a new list, so the query result is left untouched. Both ORIGEM values are
		// compared as ints: 0 for third-party rows and 1 for own-note rows, as set by the literal
		// columns in the queries. Example: note 57 with ORIGEM 0 keeps the items of nota_terceiros
		// 57 and drops those of nota_propria 57.
		List filtrados = new ArrayList();
		for (Object item : itens) {
			if (((Number) ((HashMap) item).get("ORIGEM")).intValue() == ((Number) origemNota).intValue()) {
				filtrados.add(item);
			}
		}
		return filtrados;
	}

	/**
	 * Lists the distinct notes of one person that match the same filters as the person search,
	 * except that the person range becomes equality on idFornecedor. Each map has ID_NOTA, ORIGEM,
	 * SERIE, NUMERO_NOTA, DATA_EMISSAO and DATA_ENTRADA_SAIDA, ordered by number, then issue date.
	 */
	private List getNotasByFornecedorTipoEstoque(Short tipoEstoque, Integer idFornecedor, Date dataInicial, Date dataFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, Long idEmp,Long idTipoMovimento) {
		Session s = CoreBdUtil.getInstance().getSession();

		// The literal 0 as origem tags rows from nota_terceiros. It also keeps a third-party note
		// and an own note with equal id, series, number and dates as two separate rows through the
		// UNION.
		String query1 = "" +		
		" select  distinct "+			
		"               n.id_nota_terceiros  as id_nota           ," +
		"               n.serie              as serie             ,"+ 
		"               n.numero_nota        as numero_nota       ," +
		"               n.data_emissao       as data_emissao      ," +
		"               n.data_entrada_saida as data_entrada_saida ," +  
		"               0                    as origem " +
		"          from item_nota_terceiros       i  "+ 

		" inner join grade_item_nota_terceiros g on g.id_item_nota_terceiros = i.id_item_nota_terceiros"+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao  = i.id_natureza_operacao "+ 
		" inner join produto                   p on p.id_produto              = i.id_produto "+  
		" inner join nota_terceiros            n on n.id_nota_terceiros       = i.id_nota_terceiros "+ 
		" inner join situacao_documento        s on s.id_situacao_documento   = n.id_situacao_documento "+ 
		" inner join unidade_fat_forn          u on n.id_unidade_fat_forn     = u.id_unidade_fat_forn "+  
		" inner join fornecedor                f on f.id_fornecedor           = u.id_fornecedor "+ 
		" inner join pessoa                  pes on pes.id_pessoa             = f.id_pessoa "+ 
		" inner join complemento               c on c.id_complemento          = pes.id_complemento "+
		" left  join centro_estoque            e on e.id_centro_estoque       = i.id_centro_estoque "+ 
		" inner join estoque_terceiros        et on et.id_grade_item_nota_terceiros = g.id_grade_item_nota_terceiros "+					 
		" inner join empresa                  ep on ep.id_emp                 = n.id_empresa "+                                               
		" where "+ 
		" 	   nop.tipo_estoque        =   :tipo_estoque "+  
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02'  "+
		" and s.codigo               <> '03'  "+
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial AND :produtoFinal) "+
		" and pes.id_pessoa           = :idFornecedor"+
		" and ep.id_emp             = :idEmp         "+
		" and n.data_entrada_saida                               between :dataInicial    AND :dataFinal "+  
		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) "+
		" and nop.id_tipo_movimento = :tipoMovimento   ";

		// The literal 1 as origem tags rows from nota_propria. As in the person search, the nature
		// of operation comes from the note header and the date tested is data_emissao.
		String query2 = "" +
		" select   distinct "+
		"              n.id_nota_propria    as id_nota           ,"+
		"              n.serie              as serie             ,"+ 
		"              n.numero_nota        as numero_nota       ,"+ 
		"              n.data_emissao       as data_emissao      ,"+ 
		"              n.data_entrada_saida as data_entrada_saida ," +
		"              1                    as origem " +
		"           from item_nota_propria         i  "+ 

		" inner join grade_item_nota_propria   g on g.id_item_nota_fiscal_propria = i.id_item_nota_propria"+
		" inner join nota_propria              n on n.id_nota_propria        = i.id_nota_fiscal_propria "+ 
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = n.id_natureza_operacao  "+ 
		" inner join produto                   p on p.id_produto             = i.id_produto  " +
		" inner join situacao_documento        s on s.id_situacao_documento  = n.id_situacao_documento  "+ 
		" inner join unidade_fat_cliente       u on n.id_unidade_fat_cliente = u.id_unidade_fat_cliente  " + 
		" inner join cliente                   c on c.id_cliente             = u.id_cliente "+ 
		" inner join pessoa                  pes on pes.id_pessoa            = c.id_pessoa  "+ 
		" inner join complemento              co on co.id_complemento        = pes.id_complemento  "+ 
		" left  join centro_estoque            e on e.id_centro_estoque      = i.id_centro_estoque  "+ 
		" inner join estoque_terceiros        et on et.id_grade_item_nota_propria  = g.id_grade_item_nota_propria  "+ 
		" inner join empresa                  ep on ep.id_emp                = n.id_empresa "+  
		" where   "+
		"  nop.tipo_estoque = :tipo_estoque  "+ 
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02'   "+ 
		" and s.codigo               <> '03'   "+ 
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial AND :produtoFinal) "+
		" and pes.id_pessoa           = :idFornecedor"+ 
		" and ep.id_emp                = :idEmp "+        
		" and n.data_emissao                                     between :dataInicial    AND :dataFinal  "+
		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) "+

		" and nop.id_tipo_movimento = :tipoMovimento  ";  

		// Sorting by numero_nota and data_emissao interleaves both origins in one sequence; only
		// the ORIGEM column tells them apart later.
		String query3 = 
		" select  	 id_nota           ,"+ 
		" 	 origem            ,"+ 
		" 	 serie             ,"+ 
		" 	 numero_nota       ,"+ 
		" 	 data_emissao      ,"+ 
		" 	 data_entrada_saida " + 
		"         from ( "+ query1 + " union " + query2 + " )  order by numero_nota, data_emissao ";


		Query q = s.createSQLQuery(query3);
		q.setShort("tipo_estoque", tipoEstoque);
		
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		
		// idFornecedor is the person id taken from the person map, bound as an int and compared
		// with pes.id_pessoa in both halves.
		q.setInteger("idFornecedor", idFornecedor);
		q.setLong("idEmp", idEmp);

		q.setLong("tipoMovimento", idTipoMovimento);       
		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);

		q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
		q.setLong("centroEstoqueInicial", centroEstoqueInicial);
		q.setLong("centroEstoqueFinal", centroEstoqueFinal);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Lists the distinct estoque_terceiros rows under one note: stock id, item and grade ids,
	 * product, conversion factor, raw quantity, unit value, stock centre, lot and ORIGEM. Only
	 * product, company, stock type and movement type are filtered. The date, situation and
	 * stock-centre conditions are not reapplied, so a note selected through one matching item
	 * contributes all of its active items of that type.
	 */
	private List getItensNotaTerceirosTipoEstoque(Short tipoEstoque, Integer idNota, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Long idEmp,Long idTipoMovimento) {
		Session s = CoreBdUtil.getInstance().getSession();

		// Quantity and conversion factor come back as separate columns, unlike the stock type 6
		// item query, which multiplies them for third-party rows. The lot is left-joined, so items
		// without one get a null LOTE_FABRICACAO.
		String query1 = "" +
		" select distinct "+
		"     e.id_estoque_terceiros                  as id_est_terc,"+            
		"     i.id_item_nota_terceiros                as id_item,"+                
		"     g.id_grade_item_nota_terceiros          as id_grade_item,"+          
		"     p.id_produto                            as id_prod,"+                
		"     p.nome                                  as nome_prod,"+              
		 "     i.fator_conversao  as fator_conv," +     
		 "     e.quantidade        as qtd_prod,"+               
		 "     i.valor_unitario    as valor_unitario," +   
		 "     c.id_centro_estoque                     as id_centro_estoque,"+ 
		 "     lf.lote_fabricacao                      as lote_fabricacao "  +       

		"    ,0                                       as origem " +
		"    from item_nota_terceiros      i " +
		" inner join grade_item_nota_terceiros g on g.id_item_nota_terceiros = i.id_item_nota_terceiros "+
		" left join lote_fabricacao lf on lf.id_lote_fabricacao = g.id_lote_fabricacao "+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = i.id_natureza_operacao  "+
		" inner join produto                   p on p.id_produto             = i.id_produto "+
		" inner join nota_terceiros            n on n.id_nota_terceiros      = i.id_nota_terceiros  "+
		" inner join estoque_terceiros         e on e.id_grade_item_nota_terceiros = g.id_grade_item_nota_terceiros "+
		" left  join centro_estoque            c on c.id_centro_estoque      = i.id_centro_estoque "+
		" inner join empresa                  ep on ep.id_emp                = n.id_empresa "+
		" where"+
		"     (:filtrarProduto   <> 1 OR p.id_produto between :produtoInicial and :produtoFinal)"+
		" and (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" and n.id_nota_terceiros       = :idNota "+        
		" and ep.id_emp                 = :idEmp         "+
		" and nop.tipo_estoque          = :tipo_estoque"+
		" and nop.id_tipo_movimento     = :tipoMovimento  ";

		// Own-note half. It has the same columns in the same order, as UNION requires, and again
		// takes the nature of operation from the note header.
		String query2 = "" +
		" select distinct"+  
		"     e.id_estoque_terceiros                  as id_est_terc,"+      
		"     i.id_item_nota_propria                  as id_item,"+          
		"     g.id_grade_item_nota_propria            as id_grade_item,"+    
		"     p.id_produto                            as id_prod,"+          
		"     p.nome                                  as nome_prod,"+        
		"     i.fator_conversao  as fator_conv," +  
		 "     e.quantidade                            as qtd_prod," +             
		 "     i.valor_unitario                        as valor_unitario,"+
		 "     c.id_centro_estoque                     as id_centro_estoque," +    
		 "     lf.lote_fabricacao                      as lote_fabricacao " +

		"    ,1                                       as origem " +
		" from item_nota_propria        i  "+
		" inner join grade_item_nota_propria   g on g.id_item_nota_fiscal_propria = i.id_item_nota_propria "+
		" left  join lote_fabricacao lf on lf.id_lote_fabricacao = g.id_lote_fabricacao   "+
		" inner join nota_propria              n on n.id_nota_propria        = i.id_nota_fiscal_propria "+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = n.id_natureza_operacao  "+
		" inner join produto                   p on p.id_produto             = i.id_produto  "+
		" inner join estoque_terceiros         e on e.id_grade_item_nota_propria = g.id_grade_item_nota_propria  "+                  
		" left  join centro_estoque            c on c.id_centro_estoque      = i.id_centro_estoque  "+
		" inner join empresa                  ep on ep.id_emp                = n.id_empresa "+
		" where   "+
		"     (:filtrarProduto   <> 1 OR p.id_produto between :produtoInicial and :produtoFinal)"+
		" and (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" and ep.id_emp                 = :idEmp   and n.id_nota_propria         = :idNota  and nop.tipo_estoque          = :tipo_estoque "+ 
		" and nop.id_tipo_movimento     = :tipoMovimento  ";

		// ORIGEM is kept in the outer select because filtrarItensPorOrigem needs it to drop rows
		// that belong to the other table.
		String query3 = " select     "+
		"     id_est_terc,  "+    
		"     id_item,      "+
		"     id_grade_item, "+   
		"     id_prod,      "+    
		"     nome_prod,    "+
		"     fator_conv," +
		"     qtd_prod, "+       
		"     valor_unitario, "+
		 " id_centro_estoque, " +
		 " lote_fabricacao, " +
		 " origem " +
		"  from ( "+ query1 + " union " + query2 + " )  order by id_prod, nome_prod ";

		// The date and centre parameters are not bound, because neither half uses them.
		Query q = s.createSQLQuery(query3);
		
		q.setShort("tipo_estoque", tipoEstoque);
		q.setInteger("idNota", idNota);
		
		q.setLong("idEmp", idEmp);
		q.setLong("tipoMovimento", idTipoMovimento);       
		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Returns the rows whose estoque_terceiros id_estoque_terc_mae equals idEstTer, under notes
	 * whose nature of operation has tipoEstoqueOrigem, in the company, with situation code other
	 * than '02' and '03'. Own-note rows come first and third-party rows are appended. Each part is
	 * ordered by note number and issue date, so the combined list is not sorted as a whole.
	 */
	private List getItensNotaTerceirosRetornoTipoEstoque2(Short tipoEstoqueOrigem, Integer idEstTer, Long idEmp) {
		Session s = CoreBdUtil.getInstance().getSession();

		// Own-note part. The inner join to item_nota_livro_fiscal leaves out any return item
		// without a row there. valor_total_retorno is that row's vr_total, and the report's date
		// range is not applied.
		Query q = s.createSQLQuery(
		" select distinct  " +      
		"       e.id_estoque_terceiros                  as id_est_terc,  " +
		"       e.quantidade                            as quantidade_retorno,"+
		"       i.fator_conversao            as fator_conv," +     
		" 	  (ilv.vr_total)       as valor_total_retorno,"+
		"       np.data_emissao                         as data_emissao_retorno," +
		"       np.data_entrada_saida                   as data_entrada_saida_retorno,"+
		"       i.valor_unitario                        as valor_unitario_retorno," +
		"       np.serie                                as serie_nota_retorno,"+
		"       np.numero_nota                          as numero_nota_retorno " + 
		"  FROM grade_item_nota_propria   g "+ 
		"  INNER JOIN item_nota_propria         i ON g.id_item_nota_fiscal_propria = i.id_item_nota_propria "+
		"  INNER JOIN nota_propria             np ON np.id_nota_propria       = i.id_nota_fiscal_propria " +
		" INNER JOIN item_nota_livro_fiscal  ilv ON ilv.ID_ITEM_NOTA_FISCAL_PROPRIA = i.id_item_nota_propria "+  
		" INNER JOIN natureza_operacao       nop ON nop.id_natureza_operacao = np.id_natureza_operacao    "+ 
		"  INNER JOIN situacao_documento        s ON s.id_situacao_documento  = np.id_situacao_documento   " +
		"  INNER JOIN estoque_terceiros         e on e.id_grade_item_nota_propria   = g.id_grade_item_nota_propria   "+
		" inner join empresa                  ep on ep.id_emp                = np.id_empresa"+
		" WHERE "+     
		"       nop.tipo_estoque      = :tipo_estoque_origem " +
		"          and (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" AND e.id_estoque_terc_mae = :idEstTer  "+
		"   AND s.codigo             <> '02'  "+        
		"   AND s.codigo             <> '03'"+ 
		"   and ep.id_emp             = :idEmp  order by np.numero_nota, np.data_emissao "
		);        

		q.setInteger("idEstTer", idEstTer);
		q.setLong("idEmp", idEmp);
		q.setShort("tipo_estoque_origem", tipoEstoqueOrigem);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// This list from the first query is the one returned; the second query's rows are appended
		// to it.
		List retornos = q.list();

		s = CoreBdUtil.getInstance().getSession();

		// Third-party part. It returns the same columns as the first query, but without DISTINCT,
		// and takes the nature of operation from the item row, as the other third-party queries
		// do.
		q = s.createSQLQuery(
		" SELECT   " +      
		"       e.id_estoque_terceiros                  as id_est_terc,  "+
		"       e.quantidade        as quantidade_retorno,"+
		"       i.fator_conversao            as fator_conv," +     
		" 	  (ilv.vr_total)       as valor_total_retorno,"+
		"       np.data_emissao                         as data_emissao_retorno," +
		"       np.data_entrada_saida                   as data_entrada_saida_retorno,"+
		"       i.valor_unitario                        as valor_unitario_retorno," +
		"       np.serie                                as serie_nota_retorno,"+
		"       np.numero_nota                          as numero_nota_retorno " + 
		"  FROM  grade_item_nota_terceiros g "+ 
		"  INNER JOIN item_nota_terceiros        i   ON g.id_item_nota_terceiros = i.id_item_nota_terceiros "+
		"  INNER JOIN nota_terceiros             np  ON np.id_nota_terceiros       = i.id_nota_terceiros " +

		" INNER JOIN item_nota_livro_fiscal  ilv    ON ilv.ID_ITEM_NOTA_TERCEIROS = i.id_item_nota_terceiros "+    

		" INNER JOIN natureza_operacao          nop ON nop.id_natureza_operacao = i.id_natureza_operacao    "+ 
		"  INNER JOIN situacao_documento         s   ON s.id_situacao_documento  = np.id_situacao_documento   " +
		"  INNER JOIN estoque_terceiros          e   ON e.ID_GRADE_ITEM_NOTA_TERCEIROS   = g.ID_GRADE_ITEM_NOTA_TERCEIROS   "+
		" inner join empresa                    ep  ON ep.id_emp                = np.id_empresa "+ 
		"   WHERE     "+
		"       nop.tipo_estoque      = :tipo_estoque_origem " +
		"           and (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" AND e.id_estoque_terc_mae = :idEstTer "+
		"   AND s.codigo             <> '02'"+   
		"   AND s.codigo             <> '03'"+ 
		"   and ep.id_emp             = :idEmp  order by np.numero_nota, np.data_emissao "
		);        

		q.setInteger("idEstTer", idEstTer);
		q.setLong("idEmp", idEmp);
		q.setShort("tipo_estoque_origem", tipoEstoqueOrigem);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		// Appending instead of merging keeps all own-note returns ahead of all third-party
		// returns, whatever their numbers or dates.
		retornos.addAll(q.list());

		return retornos;
	}
	
	/**
	 * Person search for stock type 6. It works like findFornecedoresTipoEstoque, except that the
	 * stock type is fixed in the SQL as 1 or 5, so there is no tipo_estoque parameter to bind.
	 */
	private List findFornecedoresTipoEstoque6(Date dataInicial, Date dataFinal, Short filtrarPessoa, Long pessoaInicial, Long pessoaFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, Long idEmp,Long idTipoMovimento) {
		Session s = CoreBdUtil.getInstance().getSession();

		// Third-party half. Apart from the fixed stock type it matches the general person query,
		// including the date test on data_entrada_saida.
		String query1 = "" +
		" select  distinct "+			
		"               pes.id_pessoa      as id_pessoa  ," +
		"               pes.nome           as nome_pessoa,"+ 
		"               c.cnpj             as cnpj_pessoa "+
		"           from item_nota_terceiros       i "+
		" inner join grade_item_nota_Terceiros g on g.id_item_nota_terceiros  = i.id_item_nota_terceiros"+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao  = i.id_natureza_operacao "+ 
		" inner join produto                   p on p.id_produto              = i.id_produto "+  
		" inner join nota_terceiros            n on n.id_nota_terceiros       = i.id_nota_terceiros "+ 
		" inner join situacao_documento        s on s.id_situacao_documento   = n.id_situacao_documento "+ 
		" inner join unidade_fat_forn          u on n.id_unidade_fat_forn     = u.id_unidade_fat_forn "+  
		" inner join fornecedor                f on f.id_fornecedor           = u.id_fornecedor "+ 
		" inner join pessoa                  pes on pes.id_pessoa             = f.id_pessoa "+ 
		" inner join complemento               c on c.id_complemento          = pes.id_complemento "+
		" left  join centro_estoque            e on e.id_centro_estoque       = i.id_centro_estoque "+ 
		" inner join estoque_terceiros        et on et.id_grade_item_nota_terceiros = g.id_grade_item_nota_terceiros "+					 
		" inner join empresa                  ep on ep.id_emp                 = n.id_empresa "+                                               
		" where  "+ 
		" (nop.tipo_estoque =   1 or nop.tipo_estoque = 5)"+
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02' "+ 
		" and s.codigo               <> '03' "+ 
		" and ep.id_emp             = :idEmp         "+
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial AND :produtoFinal) "+
		" and (:filtrarPessoa        <> 1 OR pes.id_pessoa       between :pessoaInicial  AND :pessoaFinal ) "+
		" and n.data_entrada_saida                               between :dataInicial    AND :dataFinal "+

		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) " +
		" and nop.id_tipo_movimento = :tipoMovimento  ";

		// Own-note half, using the note header's nature of operation and data_emissao, as in the
		// general query.
		String query2 = "" +
		" select   distinct "+
		"                pes.id_pessoa      as id_pessoa  ,"+
		"                pes.nome           as nome_pessoa,"+ 
		"                co.cnpj            as cnpj_pessoa "+
		"        from item_nota_propria         i  "+ 

		"  inner join grade_item_nota_propria   g on g.id_item_nota_fiscal_propria = i.id_item_nota_propria"+
		" inner join nota_propria              n on n.id_nota_propria        = i.id_nota_fiscal_propria "+ 
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = n.id_natureza_operacao  "+ 
		"  inner join produto                   p on p.id_produto             = i.id_produto  " +
		"  inner join situacao_documento        s on s.id_situacao_documento  = n.id_situacao_documento  "+ 
		"  inner join unidade_fat_cliente       u on n.id_unidade_fat_cliente = u.id_unidade_fat_cliente  " + 
		"  inner join cliente                   c on c.id_cliente             = u.id_cliente "+ 
		" inner join pessoa                  pes on pes.id_pessoa            = c.id_pessoa  "+ 
		"  inner join complemento              co on co.id_complemento        = pes.id_complemento  "+ 
		"  left  join centro_estoque            e on e.id_centro_estoque      = i.id_centro_estoque  "+ 
		"  inner join estoque_terceiros        et on et.id_grade_item_nota_propria  = g.id_grade_item_nota_propria  "+ 
		"  inner join empresa                  ep on ep.id_emp                = n.id_empresa "+  
		" where     "+ 
		"    (nop.tipo_estoque =   1 or nop.tipo_estoque = 5)  "+ 
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02'  "+  
		" and s.codigo               <> '03'  "+  
		" and ep.id_emp             = :idEmp         "+
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial        AND :produtoFinal) "+
		" and (:filtrarPessoa        <> 1 OR pes.id_pessoa       between :pessoaInicial         AND :pessoaFinal ) "+
		" and n.data_emissao                                     between :dataInicial           AND :dataFinal  "+ 

		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) "+  
		" and nop.id_tipo_movimento = :tipoMovimento  ";    

		// A person found through both halves appears once, because UNION merges the identical id,
		// name and CNPJ rows.
		String query3 = 
		" select  id_pessoa,  nome_pessoa,  cnpj_pessoa  from ( "+ query1 + "union" + query2 + ")  order by id_pessoa, nome_pessoa ";

		// Binds every name used in the SQL; none is tipo_estoque, since those conditions are fixed
		// values in the WHERE clauses.
		Query q = s.createSQLQuery(query3);
		q.setLong("idEmp", idEmp);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarPessoa", filtrarPessoa);
		q.setLong("pessoaInicial", pessoaInicial);
		q.setLong("pessoaFinal", pessoaFinal);
		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);

		q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
		q.setLong("centroEstoqueInicial", centroEstoqueInicial);
		q.setLong("centroEstoqueFinal", centroEstoqueFinal);
		
		q.setLong("tipoMovimento", idTipoMovimento);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Builds the same NOTAS, ITENS and RETORNOS tree in place on the person maps as
	 * findNotasTipoEstoque, but with the stock type 6 queries. Notes and items come from types 1
	 * or 5, and return rows from type 6.
	 */
	private List findNotasTipoEstoque6(List fornecedores, Date dataInicial, Date dataFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, Long idEmp,Long idTipoMovimento) {

		for (Object o : fornecedores) {
			HashMap fornecedor = (HashMap) o;
			Integer idFornecedor = ((Number) fornecedor.get("ID_PESSOA")).intValue();
			List notas = getNotasByFornecedorTipoEstoque6(idFornecedor, dataInicial, dataFinal, filtrarProduto, produtoInicial, produtoFinal, filtrarCentroEstoque, centroEstoqueInicial, centroEstoqueFinal,idEmp,idTipoMovimento);

			fornecedor.put("NOTAS", notas);
			List notasFornecedor = (List) fornecedor.get("NOTAS");
			for (Object nt : notasFornecedor) {
				HashMap notaTerc = (HashMap) nt;
				Integer idNota = ((Number) notaTerc.get("ID_NOTA")).intValue();
				List itensNotaTer = getItensNotaTerceirosTipoEstoque6(idNota, filtrarProduto, produtoInicial, produtoFinal,idEmp,idTipoMovimento);
				// As in the general path, items of a same-numbered note in the other table are
				// removed by ORIGEM before they are stored.
				itensNotaTer = filtrarItensPorOrigem(itensNotaTer, notaTerc.get("ORIGEM"));

				notaTerc.put("ITENS", itensNotaTer);
				List itensNota = (List) notaTerc.get("ITENS");
				for (Object item : itensNota) {
					HashMap itemTer = (HashMap) item;
					// The return rows are found through this stock id, with the company as the
					// only other filter.
					Integer idEstTer = ((Number) itemTer.get("ID_EST_TERC")).intValue();
					Integer idGradeItem = ((Number) itemTer.get("ID_GRADE_ITEM")).intValue();

					// One query per item here, against two in the general path, because the stock
					// type 6 return query unions both tables in SQL.
					List itensRetorno = getItensNotaTerceirosRetornoTipoEstoque6(idEstTer,idEmp);

					itemTer.put("RETORNOS", itensRetorno);
				}
			}		
		}
		// Returns the same person list it received, with the nested lists attached; an empty list
		// passes through without queries.
		return fornecedores;
	}

	/**
	 * Notes of one person for stock type 6, filtered like getNotasByFornecedorTipoEstoque but with
	 * the stock type fixed at 1 or 5. The maps carry the same keys, including ORIGEM.
	 */
	private List getNotasByFornecedorTipoEstoque6(Integer idFornecedor, Date dataInicial, Date dataFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Short filtrarCentroEstoque, Long centroEstoqueInicial, Long centroEstoqueFinal, Long idEmp,Long idTipoMovimento) {
		Session s = CoreBdUtil.getInstance().getSession();

		// Third-party notes, tagged origem 0; the date range is tested against data_entrada_saida.
		String query1 = "" +		
		" select  distinct "+			
		"               n.id_nota_terceiros  as id_nota           ," +
		"               n.serie              as serie             ,"+ 
		"               n.numero_nota        as numero_nota       ," +
		"               n.data_emissao       as data_emissao      ," +
		"               n.data_entrada_saida as data_entrada_saida ," +  
		"               0                    as origem " +
		"          from item_nota_terceiros       i  "+
		" inner join grade_item_nota_terceiros g on g.id_item_nota_terceiros  = i.id_item_nota_terceiros"+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao  = i.id_natureza_operacao "+ 
		" inner join produto                   p on p.id_produto              = i.id_produto "+  
		" inner join nota_terceiros            n on n.id_nota_terceiros       = i.id_nota_terceiros "+ 
		" inner join situacao_documento        s on s.id_situacao_documento   = n.id_situacao_documento "+ 
		" inner join unidade_fat_forn          u on n.id_unidade_fat_forn     = u.id_unidade_fat_forn "+  
		" inner join fornecedor                f on f.id_fornecedor           = u.id_fornecedor "+ 
		" inner join pessoa                  pes on pes.id_pessoa             = f.id_pessoa "+ 
		" inner join complemento               c on c.id_complemento          = pes.id_complemento "+
		" left  join centro_estoque            e on e.id_centro_estoque       = i.id_centro_estoque "+ 
		" inner join estoque_terceiros        et on et.id_grade_item_nota_terceiros = g.id_grade_item_nota_terceiros "+					 
		" inner join empresa                  ep on ep.id_emp                 = n.id_empresa "+                                               
		" where  "+ 
		" (nop.tipo_estoque = 1 or nop.tipo_estoque = 5)"+
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02'  "+
		" and s.codigo               <> '03'  "+
		" and ep.id_emp             = :idEmp         "+
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial AND :produtoFinal) "+
		" and pes.id_pessoa           = :idFornecedor"+
		" and n.data_entrada_saida                               between :dataInicial    AND :dataFinal "+  
		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) "+
		" and nop.id_tipo_movimento = :tipoMovimento   ";

		// Own notes, tagged origem 1; the date range is tested against data_emissao, and the
		// nature of operation comes from the note header.
		String query2 = "" +
		" select   distinct "+
		"              n.id_nota_propria    as id_nota           ,"+
		"              n.serie              as serie             ,"+ 
		"              n.numero_nota        as numero_nota       ,"+ 
		"              n.data_emissao       as data_emissao      ,"+ 
		"              n.data_entrada_saida as data_entrada_saida ," +
		"              1                    as origem " +
		" from item_nota_propria         i   "+
		" inner join grade_item_nota_propria   g on g.id_item_nota_fiscal_propria = i.id_item_nota_propria "+
		" inner join nota_propria              n on n.id_nota_propria        = i.id_nota_fiscal_propria "+ 
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = n.id_natureza_operacao  "+ 
		" inner join produto                   p on p.id_produto             = i.id_produto  " +
		" inner join situacao_documento        s on s.id_situacao_documento  = n.id_situacao_documento  "+ 
		" inner join unidade_fat_cliente       u on n.id_unidade_fat_cliente = u.id_unidade_fat_cliente  " + 
		" inner join cliente                   c on c.id_cliente             = u.id_cliente "+ 
		" inner join pessoa                  pes on pes.id_pessoa            = c.id_pessoa  "+ 
		" inner join complemento              co on co.id_complemento        = pes.id_complemento  "+ 
		" left  join centro_estoque            e on e.id_centro_estoque      = i.id_centro_estoque  "+ 
		" inner join estoque_terceiros        et on et.id_grade_item_nota_propria  = g.id_grade_item_nota_propria "+
		" inner join empresa                  ep on ep.id_emp                 = n.id_empresa "+  
		" where   "+ 
		"   (nop.tipo_estoque = 1 or nop.tipo_estoque = 5)  "+
		" and (et.desativa_mov_terceiros = 0 or et.desativa_mov_terceiros is null)"+
		" and s.codigo               <> '02'   "+ 
		" and s.codigo               <> '03'   "+ 
		" and (:filtrarProduto       <> 1 OR p.id_produto        between :produtoInicial AND :produtoFinal) "+
		" and pes.id_pessoa           = :idFornecedor"+ 
		" and ep.id_emp               = :idEmp "+        
		" and n.data_emissao                                     between :dataInicial    AND :dataFinal  "+
		" and (:filtrarCentroEstoque <> 1 OR e.id_centro_estoque between :centroEstoqueInicial  AND :centroEstoqueFinal) "+ 
		" and nop.id_tipo_movimento = :tipoMovimento  ";  

		// Sorted by note number, then issue date, across both origins.
		String query3 = 
		" select  	 id_nota           ,"+ 
		" 	 origem            ,"+ 
		" 	 serie             ,"+ 
		" 	 numero_nota       ,"+ 
		" 	 data_emissao      ,"+ 
		" 	 data_entrada_saida " + 
		"         from ( "+ query1 + " union " + query2 + " )  order by numero_nota, data_emissao ";


		// Binds every parameter that either half uses; these queries have no tipo_estoque
		// parameter.
		Query q = s.createSQLQuery(query3);
		q.setLong("idEmp", idEmp);
		q.setLong("tipoMovimento", idTipoMovimento);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setInteger("idFornecedor", idFornecedor);
		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);
		q.setShort("filtrarCentroEstoque", filtrarCentroEstoque);
		q.setLong("centroEstoqueInicial", centroEstoqueInicial);
		q.setLong("centroEstoqueFinal", centroEstoqueFinal);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Items of one note for stock type 6, with values computed in SQL. Third-party rows give
	 * qtd_prod as quantity times conversion factor and valor_total as unit value times raw
	 * quantity. Example: quantity 3, factor 12 and unit value 2.50 yield QTD_PROD 36 and
	 * VALOR_TOTAL 7.50.
	 */
	private List getItensNotaTerceirosTipoEstoque6(Integer idNota, Short filtrarProduto, Long produtoInicial, Long produtoFinal, Long idEmp,Long idTipoMovimento) {
		Session s = CoreBdUtil.getInstance().getSession();

		String query1 = "" +
		" select  distinct "+
		"     e.id_estoque_terceiros                  as id_est_terc,"+            
		"     i.id_item_nota_terceiros                as id_item,"+                
		"     g.id_grade_item_nota_terceiros          as id_grade_item,"+          
		"     p.id_produto                            as id_prod,"+                
		"     p.nome                                  as nome_prod,"+              
		 "     e.quantidade * i.fator_conversao        as qtd_prod,"+               
		"     (i.valor_unitario * e.quantidade)       as valor_total,"+            
		"     i.valor_unitario                        as valor_unitario," +        
		"     c.id_centro_estoque                     as id_centro_estoque,"+ 
		"     lf.lote_fabricacao                      as lote_fabricacao "+         
		"    ,0                                       as origem "+
		"    from item_nota_terceiros      i "+
		" inner join grade_item_nota_terceiros g on g.id_item_nota_terceiros = i.id_item_nota_terceiros "+
		" left join lote_fabricacao lf on lf.id_lote_fabricacao = g.id_lote_fabricacao "+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = i.id_natureza_operacao  "+
		" inner join produto                   p on p.id_produto             = i.id_produto "+
		" inner join nota_terceiros            n on n.id_nota_terceiros      = i.id_nota_terceiros  "+
		" inner join estoque_terceiros         e on e.id_grade_item_nota_terceiros = g.id_grade_item_nota_terceiros "+
		" left  join centro_estoque            c on c.id_centro_estoque      = i.id_centro_estoque "+
		" inner join empresa                  ep on ep.id_emp                = n.id_empresa "+
		" where"+
		"     (:filtrarProduto   <> 1 OR p.id_produto between :produtoInicial and :produtoFinal)"+
		" and (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" and n.id_nota_terceiros = :idNota   and ep.id_emp             = :idEmp         and (nop.tipo_estoque = 1 or nop.tipo_estoque = 5)  "+
		" and nop.id_tipo_movimento = :tipoMovimento  ";

		// Own-note half. qtd_prod is the raw quantity with no conversion factor, and valor_total
		// is unit value times that quantity.
		String query2 = "" +
		" select  distinct "+
		"     e.id_estoque_terceiros                  as id_est_terc,"+            
		"     i.id_item_nota_propria                  as id_item,"+                
		"     g.id_grade_item_nota_propria            as id_grade_item,"+          
		"     p.id_produto                            as id_prod,"+                
		"     p.nome                                  as nome_prod,"+              
		"     e.quantidade                            as qtd_prod,"+               
		"     (i.valor_unitario * e.quantidade)       as valor_total,"+            
		"     i.valor_unitario                        as valor_unitario," +        
		" 	  c.id_centro_estoque                     as id_centro_estoque,"+      
		"     lf.lote_fabricacao                      as lote_fabricacao " +       

		"    ,1                                       as origem "+
		" from item_nota_propria        i  "+
		" inner join grade_item_nota_propria   g on g.id_item_nota_fiscal_propria   = i.id_item_nota_propria "+
		" left  join lote_fabricacao lf on lf.id_lote_fabricacao = g.id_lote_fabricacao   "+
		" inner join nota_propria              n on n.id_nota_propria        = i.id_nota_fiscal_propria "+
		" inner join natureza_operacao       nop on nop.id_natureza_operacao = n.id_natureza_operacao  "+
		" inner join produto                   p on p.id_produto             = i.id_produto  "+
		" inner join estoque_terceiros         e on e.id_grade_item_nota_propria = g.id_grade_item_nota_propria   "+
		" left  join centro_estoque            c on c.id_centro_estoque      = i.id_centro_estoque  "+
		" inner join empresa                  ep on ep.id_emp                = n.id_empresa "+
		" where "+
		"     (:filtrarProduto   <> 1 OR p.id_produto between :produtoInicial and :produtoFinal)"+
		" and (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" and ep.id_emp             = :idEmp  "+ 
		" and n.id_nota_propria = :idNota     "+    
		" and (nop.tipo_estoque = 1 or nop.tipo_estoque = 5) " +  
		"   and nop.id_tipo_movimento = :tipoMovimento  ";

		// Unlike the general item query, VALOR_TOTAL is selected and FATOR_CONV is not; ORIGEM
		// stays for filtrarItensPorOrigem.
		String query3 = " select     "+
		"     id_est_terc,  "+    
		"     id_item,      "+
		"     id_grade_item, "+   
		"     id_prod,      "+    
		"     nome_prod,    "+
		"     qtd_prod, "+       
		"     valor_total, "+     
		"     valor_unitario, " +
		" id_centro_estoque, " +         
		" lote_fabricacao, " +
		" origem " +
		"  from ( "+ query1 + " union " + query2 + " )  order by id_prod, nome_prod ";

		// Binds only idNota, the company, the movement type and the product range, since nothing
		// else appears in either half.
		Query q = s.createSQLQuery(query3);
		
		q.setInteger("idNota", idNota);
		q.setLong("idEmp", idEmp);
		q.setLong("tipoMovimento", idTipoMovimento);       
		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return q.list();
	}

	/**
	 * Return rows for one stock row under stock type 6, taken from both tables in a single query.
	 * They are linked through id_estoque_terc_mae and limited to the company and to situation
	 * codes other than '02' and '03'.
	 */
	private List getItensNotaTerceirosRetornoTipoEstoque6(Integer idEstTer, Long idEmp) {
		Session s = CoreBdUtil.getInstance().getSession();

		// Own-note returns. Quantity is taken raw and the total is the vr_total of the
		// item_nota_livro_fiscal row, so an item without such a row is left out.
		String query1 = "select " +
		"  e.quantidade                            as quantidade_retorno,"+
		"  (ilv.vr_total)                          as valor_total_retorno,"+ 
		"  np.data_emissao                         as data_emissao_retorno,"+
		"  np.data_entrada_saida                   as data_entrada_saida_retorno,"+
		"  i.valor_unitario                        as valor_unitario_retorno,"+
		"  np.serie                                as serie_nota_retorno,"+
		"  np.numero_nota                          as numero_nota_retorno " +
		" FROM grade_item_nota_propria  g inner join estoque_terceiros  e   on e.id_grade_item_nota_propria = g.id_grade_item_nota_propria"+
		" inner join item_nota_propria  i   on i.id_item_nota_propria = g.id_item_nota_fiscal_propria inner join nota_propria       np  on np.id_nota_propria = i.id_nota_fiscal_propria "+
		" inner join natureza_operacao  nop on nop.id_natureza_operacao = np.id_natureza_operacao "+
		" inner join situacao_documento s   on s.id_situacao_documento = np.id_situacao_documento "+
		" inner join empresa            ep  on ep.id_emp = np.id_empresa "+	
		" INNER JOIN item_nota_livro_fiscal  ilv ON ilv.ID_ITEM_NOTA_FISCAL_PROPRIA = i.id_item_nota_propria " +
		" WHERE  "+
		"  (nop.tipo_estoque = 6)   AND (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" AND e.id_estoque_terc_mae = :idEstTer  "+ 
		"  AND ep.id_emp             = :idEmp AND s.codigo             <> '02'      "+   
		"  AND s.codigo             <> '03'"+
		"";
		// Third-party returns. Quantity is multiplied by the conversion factor, and the total is
		// unit value times raw quantity rather than vr_total, although the item_nota_livro_fiscal
		// join still limits which items appear. Example: quantity 2, factor 6 and unit value 10
		// give QUANTIDADE_RETORNO 12 and VALOR_TOTAL_RETORNO 20.
		String query2 = "" +
		" select  "+
		"       e.quantidade  * i.fator_conversao       as quantidade_retorno," +
		" 	     (i.valor_unitario * e.quantidade)        as valor_total_retorno,"+ 
		"            nt.data_emissao                         as data_emissao_retorno,"+
		"            nt.data_entrada_saida                   as data_entrada_saida_retorno,"+
		"            i.valor_unitario                        as valor_unitario_retorno,"+
		"            nt.serie                                as serie_nota_retorno,"+
		"            nt.numero_nota                          as numero_nota_retorno "+
		" FROM grade_item_nota_terceiros g INNER join item_nota_terceiros i    on i.id_item_nota_terceiros = g.id_item_nota_terceiros "+
		"  INNER JOIN nota_terceiros           nt ON nt.id_nota_terceiros     = i.id_nota_terceiros   "+     
		"  INNER JOIN item_nota_livro_fiscal  ilv    ON ilv.ID_ITEM_NOTA_TERCEIROS = i.id_item_nota_terceiros   "+
		" INNER JOIN natureza_operacao       nop ON nop.id_natureza_operacao = i.id_natureza_operacao    " +
		"  INNER JOIN situacao_documento        s ON s.id_situacao_documento  = nt.id_situacao_documento  " +
		"  INNER JOIN estoque_terceiros         e on e.id_grade_item_nota_terceiros = g.id_grade_item_nota_terceiros   "+
		" inner join empresa                  ep on ep.id_emp                = nt.id_empresa"+
		" WHERE "+ 
		"      (nop.tipo_estoque = 6) "+ 
		"  and (e.desativa_mov_terceiros = 0 or e.desativa_mov_terceiros is null)"+
		" AND e.id_estoque_terc_mae = :idEstTer "+ 
		"     and ep.id_emp             = :idEmp    "+     
		"    AND s.codigo             <> '02'      "+       
		"    AND s.codigo             <> '03'      "+    
		"";
		// UNION ALL keeps every row, so two returns with identical values are both listed. The
		// merged rows are sorted together by note number and issue date, and no stock id or ORIGEM
		// column is returned.
		String query3 = "" +
		" select                 "+
		" quantidade_retorno,"+         
		" valor_total_retorno," +        
		" data_emissao_retorno," +       
		" data_entrada_saida_retorno," + 
		" valor_unitario_retorno," +     
		" serie_nota_retorno," +         
		" numero_nota_retorno " +        
		"  from ( " + query1 + " union all "+ query2 + " )  order by numero_nota_retorno, data_emissao_retorno  ";

		// Only idEstTer and idEmp appear in the SQL, so only they are bound.
		Query q = s.createSQLQuery(query3);


		q.setInteger("idEstTer", idEstTer);

		q.setLong("idEmp", idEmp);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		// Returns an empty list when no return row points to the given stock row.
		return q.list();
	}
	
}

/*
 * Builds the Bloco 1 register trees of the SPED Fiscal file from database data. Card sales come
 * from Hibernate queries over cupom payments, grouped into 1600 records plus the matching 0150
 * participants. Sub-apurações read through the block E helper are mapped into the nested 1900 →
 * 1910 → 1920 → 1921/1926 tree, with 1922/1923 under 1921. Fuel encerrante data is queried per
 * product for 1300. No state is shared between calls, and each public method returns its own new
 * Bloco1.
 */
package selverio.service.impl.spedfiscal.versao017.util.bloco1;

import selverio.model.vo.AjustesSubApuracaoICMS;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemSubApIcmsDoc;
import selverio.model.vo.ItemSubApIcmsProc;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ObrigSubApuracaoIcms;
import selverio.model.vo.SubApuracaoICMS;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao017.util.blocoe.UtilBDSpedFiscalBlocoE;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields. Each public method creates a fresh Bloco1 and fills only its own part, so
 * callers must merge the results themselves.
 */
public class UtilBDSpedFiscalBloco1 {

	/**
	 * Sales and participants are loaded by two separate queries with the same period, company and
	 * card-type filters, so every id in the 1600 list should have a 0150 entry.
	 */
	public Bloco1 getReg1600( Date dataIn, Date dataFim, Empresa emp ) {
		Bloco1 bloco1 = new Bloco1();
		bloco1.setReg1600( getVendasCartaoCredDebReg1600( dataIn, dataFim, emp ) );
		bloco1.setParticipantes( getParticipantesCartaoCredDeb1600( dataIn, dataFim, emp ) );
		return bloco1;
	}

	private List<Reg1600> getVendasCartaoCredDebReg1600( Date dataIn, Date dataFim, Empresa emp ) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Each result row is one (person, card type) group. A person with both debit and credit
		// sales therefore yields two rows, and later two Reg1600 records.
		Query q = s.createQuery( "select "
				+ "p.formasPagCupomFiscal.pessoa.identificador as ID_PESSOA, "
				+ " sum(p.valor) as VALOR, "
				+ "p.formasPagCupomFiscal.tipoPagamento.codigo as TIPO_CARTAO "
				+ "from PagamentoCupomFiscal p "
				+ " where "
				+ "p.cupom.dataMovimentacao between :dataIn and :dataFim and "
				+ "p.cupom.empresa  = :empresa and "
				+ "(p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or p.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito) "
				+ "group by p.formasPagCupomFiscal.pessoa.identificador, p.formasPagCupomFiscal.tipoPagamento.codigo" );
		q.setEntity( "empresa", emp );
		// setDate binds only the date part, and between includes both ends, so the whole last day
		// of the period is counted.
		q.setDate( "dataIn", dataIn );
		q.setDate( "dataFim", dataFim );
		// The same two code values are bound again in the participant query; they must stay in
		// step with the literal 6 tested below.
		q.setShort( "tipoCartaoDebito", (short) 2 );
		q.setShort( "tipoCartaoCredito", (short) 6 );
		// Each row comes back as a map keyed by the select aliases, which is why the loop reads
		// ID_PESSOA, VALOR and TIPO_CARTAO by name.
		q.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );
		List lista = q.list();

		List aux = new ArrayList();
		for ( Object o : lista ) {
			HashMap h = (HashMap) o;
			Reg1600 r = new Reg1600();
			r.setIdParticipante( (Long) h.get( "ID_PESSOA" ) );

			Short tipoCartao = (Short) h.get( "TIPO_CARTAO" );
			// Code 6 goes to credit, and any other code, which the query limits to 2, goes to
			// debit. The other total is set to 0.0 rather than left null. For example, credit
			// payments of 100 and 50 for person 10 give credit 150 and debit 0.
			if ( tipoCartao.equals( (short) 6 ) ) {
				r.setTotalCredito( (Double) h.get( "VALOR" ) );
				r.setTotalDebito( 0.0 );
			} else {
				r.setTotalDebito( (Double) h.get( "VALOR" ) );
				r.setTotalCredito( 0.0 );
			}

			aux.add( r );
		}
		return aux;
	}

	private List<Reg150> getParticipantesCartaoCredDeb1600( Date dataIn, Date dataFim, Empresa emp ) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The distinct keyword collapses the many payments of one person into a single row,
		// because the selected columns all belong to the person. The inner joins leave out
		// payments whose forma has no pessoa.
		Query q = s.createQuery( "select distinct "
				+ " p.identificador as idPessoa, "
				+ "p.endereco.numero as numero, "
				+ "p.endereco.logradouro as logradouro, "
				+ "p.endereco.complemento as complemento, "
				+ "p.endereco.bairro as bairro, "
				+ "p.complemento.cnpj as cnpj, "
				+ "p.complemento.inscEst as inscEst, "
				+ "p.complemento.suframa as suframa, "
				+ "p.nome as nome, "
				+ "p.endereco.cidade.uf.pais.codIbge as codPais, "
				+ "p.endereco.cidade.uf.codIbge as codUf, "
				+ "p.endereco.cidade.codIbge as codCidade "
				+ "from PagamentoCupomFiscal pag inner join pag.formasPagCupomFiscal f inner join f.pessoa p "
				+ " where "
				+ "pag.cupom.dataMovimentacao between :dataIn and :dataFim and "
				+ "pag.cupom.empresa  = :empresa and "
				+ "(pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoDebito or pag.formasPagCupomFiscal.tipoPagamento.codigo = :tipoCartaoCredito)" );
		q.setEntity( "empresa", emp );
		q.setDate( "dataIn", dataIn );
		q.setDate( "dataFim", dataFim );
		q.setShort( "tipoCartaoDebito", (short) 2 );
		q.setShort( "tipoCartaoCredito", (short) 6 );
		q.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );
		List lista = q.list();

		List toRet = new ArrayList();
		for ( Object o : lista ) {
			HashMap h = (HashMap) o;
			Reg150 r = new Reg150();
			r.setBairro( (String) h.get( "bairro" ) );
			r.setCnpj( (String) h.get( "cnpj" ) );
			r.setCodPais( (String) h.get( "codPais" ) );
			r.setCodigoMunicipio( (String) h.get( "codCidade" ) );
			r.setCodUf( (String) h.get( "codUf" ) );
			r.setComplemento( (String) h.get( "complemento" ) );
			r.setCpf( (String) h.get( "cnpj" ) );
			r.setEndereco((String) h.get( "logradouro" ) ); // Verificar se o logradouro final dará certo! 
			r.setIdPessoa( (Long) h.get( "idPessoa" ) );
			r.setInscricaoEstadual( (String) h.get( "inscEst" ) );
			r.setNomePessoa( (String) h.get( "nome" ) );
			r.setNumero( (String) h.get( "numero" ) );
			r.setSuframa( (String) h.get( "suframa" ) );

			toRet.add( r );
		}
		return toRet;
	}

	/**
	 * Each sub-apuração of each ICMS apuração in the period becomes one Reg1900. An apuração with
	 * no sub-apurações adds nothing.
	 */
	public Bloco1 getReg1900( Date dataIn, Date dataFim, Empresa emp ) {
		Bloco1 bloco1 = new Bloco1();
		List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms( dataIn, dataFim, emp );
		for ( Object o : apuracoesIcms ) {
			ApuracaoICMS ap = (ApuracaoICMS) o;
			for ( SubApuracaoICMS s : ap.getSubApuracao() ) {
				bloco1.getReg1900().add( getBloco1900( s, dataIn, dataFim ) );
			}
		}

		return bloco1;
	}

	/**
	 * Each Reg1900 gets exactly one 1910, which in turn gets exactly one 1920. That nesting is
	 * built here and in getBloco1910.
	 */
	private Reg1900 getBloco1900( SubApuracaoICMS s, Date dataIn, Date dataFim ) {
		Reg1900 r = new Reg1900();
		r.setIndicadorApuracao( getIndicadorSubApuracao( s ) );
		r.setDescricaoComplementar( s.getDescricao() );
		r.getRegistros1910().add( getBloco1910( s, dataIn, dataFim ) );
		return r;
	}

	/**
	 * Maps the stored indicator 1..6 onto 3..8 by adding two, so a stored 3 returns 5. Any other
	 * value returns null. A null stored indicator throws NullPointerException at the first equals
	 * call.
	 */
	private Short getIndicadorSubApuracao( SubApuracaoICMS s ) {
		if ( s.getIndicadorSubApuracao().equals( (short) 1 ) ) {
			return 3;
		} else if ( s.getIndicadorSubApuracao().equals( (short) 2 ) ) {
			return 4;
		} else if ( s.getIndicadorSubApuracao().equals( (short) 3 ) ) {
			return 5;
		} else if ( s.getIndicadorSubApuracao().equals( (short) 4 ) ) {
			return 6;
		} else if ( s.getIndicadorSubApuracao().equals( (short) 5 ) ) {
			return 7;
		} else if ( s.getIndicadorSubApuracao().equals( (short) 6 ) ) {
			return 8;
		}
		return null;
	}

	private Reg1910 getBloco1910( SubApuracaoICMS s, Date dataIn, Date dataFim ) {
		Reg1910 r = new Reg1910();
		// The 1910 period is the requested range, not dates read from the sub-apuração.
		r.setDataInicial( dataIn );
		r.setDataFinal( dataFim );
		r.getRegistros1920().add( getBloco1920( s ) );
		return r;
	}

	/**
	 * Copies the twelve totals straight from the sub-apuração without recalculating them. Their
	 * consistency depends on how SubApuracaoICMS was filled.
	 */
	private Reg1920 getBloco1920( SubApuracaoICMS s ) {
		Reg1920 r = new Reg1920();
		r.setValorAjustesCreditos( s.getValorAjustesCreditos() );
		r.setValorAjustesDebitos( s.getValorAjustesDebitos() );
		r.setValorAjustesEstornosCreditos( s.getValorAjustesEstornosCreditos() );
		r.setValorAjustesEstornosDebitos( s.getValorAjustesEstornosDebitos() );
		r.setValorCreditosEntrada( s.getValorCreditosEntrada() );
		r.setValorDebitosSaida( s.getValorDebitosSaida() );
		r.setValorDeducoes( s.getValorDeducoes() );
		r.setValorIcmsRecolher( s.getValorIcmsRecolher() );
		r.setValorRecolherExtraApuracao( s.getValorRecolherExtraApuracao() );
		r.setValorSaldoCredorPeriodoAnterior( s.getValorSaldoCredorPeriodoAnterior() );
		r.setValorSaldoCredorTransportar( s.getValorSaldoCredorTransportar() );
		r.setValorSaldoDevedor( s.getValorSaldoDevedor() );
		r.setRegistros1921( getBloco1921( s.getAjustes() ) );
		r.setRegistros1926( getBloco1926( s.getObrigacoes() ) );
		return r;
	}

	/**
	 * Each ajuste becomes one Reg1921 carrying its own 1922 process children and 1923 document
	 * children. The ajuste's tipo must be non-null, or reading its code throws.
	 */
	private List<Reg1921> getBloco1921( List<AjustesSubApuracaoICMS> ajustes ) {
		List<Reg1921> lista = new ArrayList();
		for ( AjustesSubApuracaoICMS a : ajustes ) {
			Reg1921 r = new Reg1921();
			r.setCodAjuste( a.getTipoAjusteApIcms().getCodigo() );
			r.setDescricao( a.getDescricaoCompl() );
			r.setValor( a.getValorAjuste() );
			r.setRegistros1922( getBloco1922( a.getItemSubApIcmsProc() ) );
			r.setRegistros1923( getBloco1923( a.getItemSubApIcmsDoc() ) );
			lista.add( r );

		}
		return lista;
	}

	/**
	 * One Reg1926 is created per obligation. The obligation's recolher type must be non-null for
	 * its code to be read.
	 */
	private List<Reg1926> getBloco1926( List<ObrigSubApuracaoIcms> obrigacoes ) {
		List<Reg1926> lista = new ArrayList();
		for ( ObrigSubApuracaoIcms o : obrigacoes ) {
			Reg1926 r = new Reg1926();
			r.setCodObrigacaoRecolher( o.getObriIcmsRecolher().getCodigo() );
			r.setCodigoReceita( o.getCodigoRecolhimento() );
			r.setDataVencimento( o.getDataVencimento() );
			r.setValor( o.getValor() );
			// The three process fields are filled only when a processo fiscal is linked; otherwise
			// they keep whatever Reg1926 starts with.
			if ( o.getProcessoFiscal() != null ) {
				r.setNumeroProcesso( o.getProcessoFiscal().getNrProcesso() );
				r.setIndicadorProcesso( o.getProcessoFiscal().getTipoProcesso().getCodigo() );
				r.setDescricaoProcesso( o.getProcessoFiscal().getDescricao() );
			}
			r.setPeriodo( o.getPeriodo() );
			r.setDescricaoComplementar( o.getDescricaoComplementar() );
			lista.add( r );
		}
		return lista;
	}

	/**
	 * Every item must carry a processo fiscal with a tipo and a non-null code, because the code is
	 * converted with toString.
	 */
	private List<Reg1922> getBloco1922( List<ItemSubApIcmsProc> processos ) {
		List<Reg1922> lista = new ArrayList();
		for ( ItemSubApIcmsProc p : processos ) {
			Reg1922 r = new Reg1922();
			// The indicator is stored as text here, while Reg1926 receives the process type code
			// as returned.
			r.setIndicadorProcesso( p.getProcessoFiscal().getTipoProcesso().getCodigo().toString() );
			r.setDescricao( p.getProcessoFiscal().getDescricao() );
			r.setDescricaoCompl( p.getProcessoFiscal().getDescricaoComp() );
			r.setNrDoc( p.getProcessoFiscal().getNrDocArrecadacao() );
			r.setNrProcesso( p.getProcessoFiscal().getNrProcesso() );
			r.setValor( p.getValorAjuste() );
			lista.add( r );
		}
		return lista;
	}

	/**
	 * The output list can be shorter than the input, because an item linked to neither kind of
	 * note produces no Reg1923.
	 */
	private List<Reg1923> getBloco1923( List<ItemSubApIcmsDoc> documentos ) {
		List<Reg1923> lista = new ArrayList();
		for ( ItemSubApIcmsDoc d : documentos ) {
			// An item linked to an own note takes precedence; its third-party link, if any, is
			// then ignored.
			if ( d.getItemNotaPropria() != null ) {
				ItemNotaFiscalPropria i = d.getItemNotaPropria();
				NotaFiscalPropria n = i.getNotaFiscalPropria();
				Reg1923 r = new Reg1923();
				r.setChave( n.getChaveNFE() );
				// Own notes use the emission date and the customer's person id as participant.
				r.setDataDoc( n.getDataEmissaoNota() );
				r.setIdParticipante( n.getUnidadeFatCliente().getCliente().getPessoa().getIdentificador() );
				r.setIdProduto( i.getProduto().getIdentificador() );
				r.setModeloDocFiscal( n.getModeloDocFiscal().getCodigo() );
				r.setNumeroNota( n.getNumeroNota() );
				r.setSerie( n.getSerie() );
				r.setValor( d.getValorAjuste() );
				lista.add( r );
			} else if ( d.getItemNotaTerceiros() != null ) {
				ItemNotaTerceiros i = d.getItemNotaTerceiros();
				NotaFiscalTerceiros n = i.getNotaFiscalTerceiros();
				Reg1923 r = new Reg1923();
				r.setChave( n.getChaveNFE() );
				// Third-party notes use the entry date instead of an emission date, and the
				// supplier's person as participant.
				r.setDataDoc( n.getDataEntrada() );
				r.setIdParticipante( n.getUnidadeFatFornecedor().getFornecedor().getPessoa().getIdentificador() );
				r.setIdProduto( i.getProduto().getIdentificador() );
				r.setModeloDocFiscal( n.getModeloDocFiscal().getCodigo() );
				r.setNumeroNota( n.getNumeroNota() );
				r.setSerie( n.getSerie() );
				r.setValor( d.getValorAjuste() );
				lista.add( r );
			}
		}
		return lista;
	}
	
	/**
	 * Loads the distinct product ids of the period first, then runs one encerrante query per
	 * product id, so the number of queries grows with the number of products.
	 */
	public Bloco1 getReg1300(  Date dataIn, Date dataFim, Empresa emp ){
		Bloco1 bloco1 = new Bloco1();
		List<HashMap> produtos = getProdutosReg1300( dataIn, dataFim, emp );
		for(HashMap h : produtos ){
			// The map key matches the idProduto alias in getProdutosReg1300.
			Long idProduto = (Long) h.get( "idProduto" );
			
			getEncerramentosPorProduto( dataIn, dataFim, emp, idProduto );
		}
		return bloco1;
	}
	
	private List<HashMap> getProdutosReg1300( Date dataIn, Date dataFim, Empresa emp ){
		Session s = CoreBdUtil.getInstance().getSession();
		// Reaches the product through bico → gradeCor → produtoGrade. The period filter uses the
		// cash control's closing date, not the date of the fuel fill.
		Query q = s.createQuery( "select distinct "
				+ " b.gradeCor.produtoGrade.produto.identificador as idProduto "				
				+ "from NFCeEncerranteAbastecimento n inner join n.bico b "
				+ " where "
				+ "n.controleCaixa.dataFechamento between :dataIn and :dataFim and "
				+ "b.bombaCombustivel.empresa  = :empresa" );
		q.setEntity( "empresa", emp );
		q.setDate( "dataIn", dataIn );
		q.setDate( "dataFim", dataFim );		
		q.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );
		List lista = q.list();
		// Returned as maps keyed by alias because of the result transformer. The caller casts the
		// raw list to List<HashMap>.
		return lista;
	}
	
	private void getEncerramentosPorProduto( Date dataIn, Date dataFim, Empresa emp, Long idProduto ){
		Session s = CoreBdUtil.getInstance().getSession();
		// Applies the same period and company filters as getProdutosReg1300, narrowed to a single
		// product id, so each product queried here is one that query returned.
		Query q = s.createQuery( "select distinct "
				+ "n  "				
				+ "from NFCeEncerranteAbastecimento n inner join n.bico b "
				+ " where "
				+ "n.controleCaixa.dataFechamento between :dataIn and :dataFim and "
				+ "b.bombaCombustivel.empresa  = :empresa and "
				+ "b.gradeCor.produtoGrade.produto.identificador = :idProduto" );
		q.setEntity( "empresa", emp );
		q.setDate( "dataIn", dataIn );
		q.setDate( "dataFim", dataFim );
		q.setLong( "idProduto", idProduto );
		// The selected value is the entity n, but the transformer still wraps each result in a map
		// keyed by alias.
		q.setResultTransformer( AliasToEntityMapResultTransformer.INSTANCE );
		q.list();		
	}

}

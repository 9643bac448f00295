package selverio.service.impl.spedfiscal.versao016;

import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao016.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao016.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao016.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter016 {

	private SpedFormat016 form = new SpedFormat016();
	/**
	 * Every record ends with a trailing separator followed by CRLF.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private ContadorRegistros cont = new ContadorRegistros();

	/**
	 * hashPessoas maps a participant id to its Reg150. pessoas keeps the ids in the order they
	 * were first seen, for later output.
	 */
	private HashMap hashPessoas = new HashMap<Long, Reg150>();
	private List pessoas = new ArrayList<Long>();

	private void writterRegK255(PrintWriter p, List<RegK255> registrosK255) {
		if (registrosK255 != null) {
			for (RegK255 v : registrosK255) {
				p.append(separator + "K255");
				p.append(separator + form.formatDate(v.getDataConsumo()));
				p.append(separator + form.formatString(v.getIdProduto()));
				// The quantity is always written as an absolute value with 3 decimals. A negative
				// consumption is written as positive.
				p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeConsumo().doubleValue())), 3));
				if (v.getIdProdutoSubstituto() != null) {
					p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				// Each written record bumps the per-type counter. A record appended without soma1
				// would make the block totals disagree with the file.
				cont.soma1("K255");
			}
		}
	}
	
	private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
		// C101 is written only when DIFAL apportionment is enabled (value 1) and the SpedFiscal
		// record enables C101. A null gerarApuracaoIcmsDifal throws when it is unboxed for the
		// comparison.
		if (r != null && gerarApuracaoIcmsDifal == 1 && vo.getGerarBlocoC101().equals(new Short("1"))) {
			p.append(separator + "C101");
			p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
			p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
			p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("C101");
		}
	}
	
	private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo) {		
		
		// Emits one E300 per UF apportionment. All of them share the period dates of the parent
		// apportionment.
		for (ApuracaoIcmsDifalOrigemDestinoUF apUF: vo.getApuracoes()) {
			p.append(separator + "E300");			
			p.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
			p.append(separator + form.formatDate(vo.getDataInicial()));
			p.append(separator + form.formatDate(vo.getDataFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("E300");
			// Each E300 is followed directly by its own E310 and the E310's children. The
			// parent-child order in the file depends on this nesting.
			writterE310(p, apUF);			
		}		
	}
	
	private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
		p.append(separator + "E310");
		p.append(separator + apUF.getIndicadorMovimento().toString() );
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
		// This field is the prior debit balance minus deductions. Example: 300 - 120 = 180. It may
		// come out negative, because nothing here clamps it.
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2)); 
		// The carried-forward credit is credits plus prior credit, minus (debits - other debits).
		// So other debits reduce the subtraction instead of adding to it. Example: prior credit
		// 10, credits 50, other credits 0, debits 40, other debits 5 gives 10+50+0-(40-5) = 25.
		Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal() - (apUF.getValorTotalDebitosDifal() - apUF.getValorOutrosDebitosDifal());
		// Only a positive balance is written. Zero or a negative result writes 0,00 in that field.
		if (valorSaldoCredorTranspDifal > 0) {
			p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
		} else {
			p.append(separator + form.formatNumber(new Double(0), 2));
		}
		p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));	
		// The FCP "other debits" and "other credits" fields and several FCP totals are always
		// written as zero here. They are not read from apUF.
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));	
		p.append(separator + form.formatNumber(new Double(0), 2));		
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));		
		// Writes the prior FCP debit balance a second time, in the next field of the record.
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + endOfRegister);
		cont.soma1("E310");		
		// E311 and its E312/E313 children must come before E316, in the order these calls are
		// made.
		writterE311(p, apUF.getAjustesApuracao());	
		writterE316(p, apUF.getObrigacoesRecolher());			
	}
	
	private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
		for (ItemObrigIcmsDifalRecolher a : obrigacoesRecolher) {
			p.append(separator + "E316");
			p.append(separator + a.getObriIcmsDifalRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			p.append(separator + a.getCodigoRecolhimento());
			// Without a fiscal process, the four process fields are written empty so the following
			// fields keep their positions.
			if (a.getProcessoFiscal() != null){
				p.append(separator + a.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()) );
				p.append(separator + a.getProcessoFiscal().getDescricao());
				p.append(separator + a.getProcessoFiscal().getDescricaoComp());				
			}else{
				p.append(separator);
				p.append(separator);
				p.append(separator);
				p.append(separator);	
			}	
			// The reference period is written as month and year only, for example 032024.
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("E316");			
		}		
		
	}
	
	private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes) {
		for (AjusteApuracaoIcmsDifal a : ajustes) {
			p.append(separator + "E311");
			// The adjustment description is written empty when it is null. The code and the value
			// are required, and they throw if absent.
			p.append(separator + a.getTipoAjusteApIcms().getCodigo());
			if (a.getDescricaoCompl() != null) {
				p.append(separator + a.getDescricaoCompl());
			} else {
				p.append(separator);
			}	
			p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
			p.append(separator + endOfRegister);			
			cont.soma1("E311");
			writterE312(p, a.getItemApIcmsProc());
			// Process records (E312) are written before document records (E313) under each E311.
			writterE313(p, a.getItemApIcmsDoc());
		}		
	}
	
	private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
		for (ItemProcAjusteApuracaoIcmsDifal it : processos) {	
				p.append(separator + "E312");	
				// Assumes each process item has a fiscal process and a process type. A missing one
				// throws.
				p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());	
				p.append(separator + it.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()) );
				p.append(separator + it.getProcessoFiscal().getDescricao());
				p.append(separator + it.getProcessoFiscal().getDescricaoComp());				
				p.append(separator + endOfRegister);
				cont.soma1("E312");
		}
	}
	
	private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
		for (ItemDocAjusteApuracaoIcmsDifal it : documentos) {
			p.append(separator + "E313");
			Pessoa pes = null;
			ModeloDocFiscal mod = null;
			String serie = null;
			Integer numeroDoc = null;
			Date dataDocumento = null;
			Produto prod = null;
			String chaveNFe = null;
			if (it.getItemNotaPropria() != null) {
				// This runs one lookup per E313 item. Items that share a note repeat the same
				// query.
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");
			} else if (it.getItemNotaTerceiros() != null) {				
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");				
				chaveNFe = (String) h.get("CHAVE_NFE");
			}
			// pes and mod are only set when the item references an own note or a third-party note.
			// If it references neither, these lines throw NullPointerException. They also throw
			// when the lookup map lacks the key.
			p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
			p.append(separator + mod.getCodigo());
			p.append(separator + serie);
			// This empty field keeps the field positions in the record aligned. The same applies
			// to the fixed empty field in record 1923.
			p.append(separator);
			p.append(separator + form.formatNumberInt(numeroDoc));
			if (chaveNFe != null && chaveNFe.trim().length() > 0) {
				p.append(separator + chaveNFe);
			} else {
				p.append(separator);
			}			
			p.append(separator + form.formatDate(dataDocumento));
			// prod is never assigned in this method, so the product field of E313 is always
			// written empty.
			if (prod != null) {				
				p.append(separator + form.formatString(prod.getIdentificador().toString()));
			} else {
				p.append(separator);
			}
			p.append(separator + form.formatNumber(it.getValorAjuste(), 2));			
			p.append(separator + endOfRegister);
			cont.soma1("E313");
			// Every participant referenced by an E313 is queued once for a 150 record. hashPessoas
			// deduplicates by identifier, and pessoas keeps the insertion order. This assumes
			// getIdPessoa() on the new Reg150 equals pes.getIdentificador(), so the containsKey
			// check matches later entries.
			if (!hashPessoas.containsKey(pes.getIdentificador())) {
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);
				pessoas.add(r.getIdPessoa());
			}		
		}			
	}
	
	/**
	 * Sums getValorItem over all C170 items of the C100. It returns 0.0 when the list is empty. A
	 * null item value throws on unboxing.
	 */
	private Number getValormercadoriasRegC100(RegC100 r) {
		Double valor = 0d;
		for (RegC170 item : r.getRegC170()) {
			valor = valor + item.getValorItem();
		}
		return valor;
	}


	private void writter1900(PrintWriter p, Bloco1 bloco1) {
		// Writes the 1900 to 1926 hierarchy depth first. Each parent is immediately followed by
		// all of its descendants, before the next sibling.
		for (Reg1900 r : bloco1.getReg1900()) {
			p.append(separator + "1900");
			p.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
			p.append(separator + form.formatString(r.getDescricaoComplementar()));
			p.append(separator + endOfRegister);
			cont.soma1("1900");
			/* Registro 1910 Filho */
			writter1910(p, r.getRegistros1910());
		}
		
	}

	private void writter1910(PrintWriter p, List<Reg1910> registros1910) {
		for (Reg1910 rr : registros1910) {
			p.append(separator + "1910");
			p.append(separator + form.formatDate(rr.getDataInicial()));
			p.append(separator + form.formatDate(rr.getDataFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("1910");
			/* Registro 1920 Filho */
			writter1920(p, rr.getRegistros1920());
		}
		
	}

	private void writter1920(PrintWriter p, List<Reg1920> registros1920) {
		for (Reg1920 r : registros1920) {
			p.append(separator + "1920");
			p.append(separator + form.formatNumber(r.getValorDebitosSaida(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesDebitos(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesEstornosCreditos(), 2));
			p.append(separator + form.formatNumber(r.getValorCreditosEntrada(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesCreditos(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesEstornosDebitos(), 2));
			p.append(separator + form.formatNumber(r.getValorSaldoCredorPeriodoAnterior(), 2));
			p.append(separator + form.formatNumber(r.getValorSaldoDevedor(), 2));
			p.append(separator + form.formatNumber(r.getValorDeducoes(), 2));
			p.append(separator + form.formatNumber(r.getValorIcmsRecolher(), 2));
			p.append(separator + form.formatNumber(r.getValorSaldoCredorTransportar(), 2));
			p.append(separator + form.formatNumber(r.getValorRecolherExtraApuracao(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1920");
			/* Registro 1921 Filho */
			writter1921(p, r.getRegistros1921());
			/* Registro 1926 Filho */
			writter1926(p, r.getRegistros1926());
		}
		
	}

	private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
		for (Reg1921 r : registros1921) {
			p.append(separator + "1921");
			p.append(separator + r.getCodAjuste());
			p.append(separator + r.getDescricao());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1921");
			/* Registro 1922 Filho */
			writter1922(p, r.getRegistros1922());
			/* Registro 1923 Filho */
			writter1923(p, r.getRegistros1923());
		}
		
	}

	private void writter1922(PrintWriter p, List<Reg1922> registros1922) {
		for (Reg1922 r : registros1922) {
			p.append(separator + "1922");
			// Document number, process number and indicator are appended as is. A null value among
			// them is written as the text "null".
			p.append(separator + r.getNrDoc());
			p.append(separator + r.getNrProcesso());
			p.append(separator + r.getIndicadorProcesso());
			if (r.getDescricao() != null) {
				p.append(separator + r.getDescricao());
			} else {
				p.append(separator);
			}			
			if (r.getDescricaoCompl() != null) {
				p.append(separator + r.getDescricaoCompl());
			} else {
				p.append(separator);
			}
			p.append(separator + endOfRegister);
			cont.soma1("1922");
		}
		
	}

	private void writter1923(PrintWriter p, List<Reg1923> registros1923) {
		for (Reg1923 r : registros1923) {
			p.append(separator + "1923");
			p.append(separator + r.getIdParticipante().toString());
			p.append(separator + r.getModeloDocFiscal());
			p.append(separator + r.getSerie());
			p.append(separator);			
			p.append(separator + r.getNumeroNota().toString());
			p.append(separator + form.formatDate(r.getDataDoc()));
			// Assumes a product id is always present. Unlike E313, this record has no empty-field
			// fallback.
			p.append(separator + r.getIdProduto().toString());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			// The access key is optional and is written empty when it is null.
			if (r.getChave() != null) {
				p.append(separator + r.getChave());
			} else {
				p.append(separator);
			}			
			p.append(separator + endOfRegister);
			cont.soma1("1923");
		}
		
	}

	private void writter1926(PrintWriter p, List<Reg1926> registros1926) {
		for (Reg1926 r : registros1926) {
			p.append(separator + "1926");
			p.append(separator + r.getCodObrigacaoRecolher());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			p.append(separator + form.formatDate(r.getDataVencimento()));
			p.append(separator + r.getCodigoReceita());			
			// Process number, indicator and description are written only when a process number
			// exists. Otherwise three empty fields keep the positions.
			if (r.getNumeroProcesso() != null) {
				p.append(separator + r.getNumeroProcesso());
				// The leading "" forces string concatenation. Without it, char +
				// getIndicadorProcesso() could be evaluated numerically if the indicator is a
				// numeric type.
				p.append(""+separator + r.getIndicadorProcesso());
				p.append(separator + form.formatString(r.getDescricaoProcesso()));
			} else {
				p.append(separator);
				p.append(separator);
				p.append(separator);
			}	
			p.append(separator + form.formatString(r.getDescricaoComplementar()));
			// Same month-and-year period format as E316.
			p.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("1926");
		}
		
	}

	private void writter1200(PrintWriter p, SpedFiscal vo) {
		for (SpedFiscalControleCreditoFiscal r : vo.getSpedFiscalControleCreditoFiscal()) {
			p.append(separator + "1200");
			p.append(separator + r.getTipoAjusteApuracaoIcms().getCodigo());
			p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAnterior(), 2));
			p.append(separator + form.formatNumber(r.getValorCreditoApropriado(), 2));
			p.append(separator + form.formatNumber(r.getValorCreditoRecebidoTransferencia(), 2));
			p.append(separator + form.formatNumber(r.getValorCreditoUtilizado(), 2));
			p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAcumulado(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1200");
			// Each 1200 is followed by its own 1210 utilizations before the next 1200.
			writter1210(p, r.getSpedFiscalUtilizacaoCreditoFiscal());
			
		}
		
	}

	private void writter1100(PrintWriter p, SpedFiscal vo) {
		for (SpedFiscalExportacao r : vo.getSpedFiscalExportacao()) {
			p.append(separator + "1100");
			p.append(separator + r.getTipoDocumento().toString());
			p.append(separator + form.formatString(r.getNrDeclaracao()));
			p.append(separator + form.formatDate(r.getDataDeclaracao()));
			p.append(separator + r.getNaturezaExportacao().toString());
			p.append(separator + form.formatString(r.getNrRegistroExportacao()));
			p.append(separator + form.formatDate(r.getDataRegistroExportacao()));
			// Optional bill of lading fields are written empty when they are null, so the later
			// fields keep their positions.
			if (r.getNrConhecimentoEmbarque() != null) {
				p.append(separator + form.formatString(r.getNrConhecimentoEmbarque()));
			} else {
				p.append(separator);
			}		
			if (r.getDataConhecimentoEmbarque() != null) {
				p.append(separator + form.formatDate(r.getDataConhecimentoEmbarque()));
			} else {
				p.append(separator);
			}			
			if (r.getDataAverbacaoDeclaracao() != null) {
				p.append(separator + form.formatDate(r.getDataAverbacaoDeclaracao()));
			} else {
				p.append(separator);
			}
			p.append(separator + r.getTipoConhecimentoEmbarque().getCodigo());
			String codPais = r.getPaisDestino().getCodIbge();
			if (codPais.trim().length() == 3) {
				codPais = "00"+codPais;
			} else if (codPais.trim().length() == 4) {
				codPais = "0"+codPais;
			}
			// Pads the code to five characters, then takes characters 1 to 3. Example: "105"
			// becomes "00105", giving "010". A code longer than five characters is not padded, so
			// the substring starts one character in. A code shorter than three characters makes
			// substring throw.
			p.append(separator + form.formatString(codPais.substring(1, 4)));
			p.append(separator + endOfRegister);
			cont.soma1("1100");			
		}
		
	}

	private void writter1210(PrintWriter p, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
		for (SpedFiscalUtilizacaoCreditoFiscal r :registros1210) {
			p.append(separator + "1210");
			p.append(separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
			if (r.getNumeroDoc() != null) {
				p.append(separator + r.getNumeroDoc());
			} else {
				p.append(separator);
			}			
			p.append(separator + form.formatNumber(r.getValorCredito(), 2));
			if (r.getChaveDoc() != null) {
				p.append(separator + r.getChaveDoc());
			} else {
				p.append(separator);
			}			
			p.append(separator + endOfRegister);
			cont.soma1("1210");
		}
		
	}

	private void writter1400(PrintWriter p, SpedFiscal vo) {
		for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()) {
			p.append(separator + "1400");
			p.append(separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
			// Writes the full IBGE city code as is, with no padding, unlike the country code in
			// 1100.
			p.append(separator + r.getCidade().getCodIbgeCompleto());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1400");
		}		
	}
}

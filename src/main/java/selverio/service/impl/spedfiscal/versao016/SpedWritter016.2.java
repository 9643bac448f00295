package selverio.service.impl.spedfiscal.versao016;

import selverio.model.vo.Bem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg205;
import selverio.service.impl.spedfiscal.versao016.model2.Reg220;
import selverio.service.impl.spedfiscal.versao016.model2.Reg450;
import selverio.service.impl.spedfiscal.versao016.model2.Reg500;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter016 {

    private SpedFormat016 form = new SpedFormat016();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private HashMap hashPlanoContas = new HashMap();

    private List planoContas = new ArrayList();

    /**
     * Collects observation ids from every C195 under the given C100 list in document order; nulls
     * are skipped, duplicates are kept.
     */
    private List getObsNotasC197(List<RegC100> regC100) {
	List dados = new ArrayList();
	for (Object o : regC100) {
	    RegC100 reg = (RegC100) o;
	    for (RegC195 regC195 : reg.getRegC195()) {
		if (regC195.getIdObservacao() != null) {
		    dados.add(regC195.getIdObservacao());
		}
	    }
	}
	return dados;
    }

    /**
     * Same as the C197 collector but walks D100, then each D190, then each D195; duplicates are
     * kept.
     */
    private List getObsConhecimentosD197(List<RegD100> regD100) {
	List dados = new ArrayList();
	for (Object o : regD100) {
            RegD100 reg = (RegD100) o;
            for (RegD190 regD190 : reg.getLivrosFiscais())
                for (RegD195 regD195 : regD190.getRegD195()) {
                    if (regD195.getIdObservacao() != null) {
                        dados.add(regD195.getIdObservacao());
                    }
                }
	}
	return dados;
    }

    private Object getObsNotasC195(RegC195 regC195) {
	return regC195.getIdObservacao();
    }

    /**
     * Writes one C300 line and then its children; the empty fields keep each later value in its
     * fixed column.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
	p.append(separator + "C300");
	p.append(separator + r.getCodModeloDocFiscal());
	p.append(separator + form.formatStringClear(r.getSerie()));
	p.append(separator);
	p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
	p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
	p.append(separator + form.formatDate(r.getDataEmissao()));
	p.append(separator + form.formatNumber(r.getValorTotal(), 2));
	p.append(separator + form.formatNumber(r.getValorPis(), 2));
	p.append(separator + form.formatNumber(r.getValorCofins(), 2));
	p.append(separator);
	// A second separator before the line break closes the record: every register ends in "|" then
	// CRLF, e.g. "|C310|123|" + CRLF.
	p.append(separator + endOfRegister);
	// Every written line must be counted under its own register code, since the counters feed the
	// per-register totals; a line appended without soma1 makes the totals disagree with the file.
	cont.soma1("C300");

	// C310 lines are written only when the list is present and not empty, while C320 below is
	// iterated directly, so a null C320 list throws here.
	if ((r.getRegistrosC310() != null) && (!r.getRegistrosC310().isEmpty())) {
		writterRegC310(p, r.getRegistrosC310());
	    }

	// Children follow their parent immediately, C300 then its C310 then its C320 (each with its
	// C321), because the file is hierarchical and order defines ownership.
	writterRegC320(p, r.getRegistrosC320());
    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
	for (Object o : registrosC310) {
	    RegC310 r = (RegC310) o;
	    p.append(separator + "C310");
	    p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
	    p.append(separator + endOfRegister);
	    cont.soma1("C310");
	}
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
	for (Object o : registrosC320) {
	    RegC320 r = (RegC320) o;
	    p.append(separator + "C320");
	    p.append(separator + r.getCodIncidenciaIcms());
	    p.append(separator + form.formatStringClear(r.getCfop()));
	    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
	    p.append(separator + form.formatNumber(r.getValorTotal(), 2));
	    p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
	    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
	    p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
	    p.append(separator);
	    p.append(separator + endOfRegister);
	    cont.soma1("C320");
	    writterRegC321(p, r.getRegistrosC321());
	}
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
	for (Object o : registrosC321) {
	    RegC321 r = (RegC321) o;
	    p.append(separator + "C321");
	    // toString is called without a null check, so a C321 with no product code throws instead
	    // of writing an empty field.
	    p.append(separator + r.getCodProduto().toString());
	    p.append(separator + form.formatNumber(r.getQuantidade(), 3));
	    p.append(separator + r.getUnidMedida());
	    p.append(separator + form.formatNumber(r.getValorItem(), 2));
	    p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
	    p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
	    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
	    p.append(separator + form.formatNumber(r.getValorPis(), 2));
	    p.append(separator + form.formatNumber(r.getValorCofins(), 2));
	    p.append(separator + endOfRegister);
	    cont.soma1("C321");
	}
    }

    /**
     * The "0" and "1" after the register code are written for every C500 regardless of the
     * record's data.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
	p.append(separator + "C500");
	p.append(separator + "0");
	p.append(separator + "1");
	// getIdParticipante is boxed with Long.valueOf, so a null id fails here before any formatting.
	p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
	p.append(separator + r.getCodModDocFiscal());
	p.append(separator + r.getCodSituacaoDoc());
	p.append(separator + r.getSerie());
	p.append(separator);
	if (r.getCodConsumoEnergia() != null) {
	    p.append(separator + r.getCodConsumoEnergia());
	} else {
	    p.append(separator);
	}
	p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
	p.append(separator + form.formatDate(r.getDataEmissao()));
	p.append(separator + form.formatDate(r.getDataEntSaida()));
	p.append(separator + form.formatNumber(r.getValorDoc(), 2));
	p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
	// The document value is written twice, once here and once three fields earlier; the two fields
	// after this are fixed at zero.
	p.append(separator + form.formatNumber(r.getValorDoc(), 2));
	p.append(separator + form.formatNumber(0d, 2));
	p.append(separator + form.formatNumber(0d, 2));
	p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
	p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
	p.append(separator + form.formatNumber(r.getValorICMS(), 2));
	p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
	p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
	// The observation id is written on the line and also registered once in hashObservacoes and
	// observacoes, so each id gets a single 0450 entry no matter how many C500 lines share it.
	if (r.getObsFaturamento() != null) {
	    p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
	    if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
		Reg450 reg450 = new Reg450();
		reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
		// Pipes are stripped from the description because "|" is the field separator and would
		// shift every later column.
		reg450.setDescricao(getClearPipe(ToolString.clearSpecialCharacXML(r.getObsFaturamento().getNome())));
		hashObservacoes.put(reg450.getIdObservacao(), reg450);
		observacoes.add(reg450.getIdObservacao());
	    }
	} else {
	    p.append(separator);
	}
	p.append(separator + form.formatNumber(r.getValorPis(), 2));
	p.append(separator + form.formatNumber(r.getValorCofins(), 2));
	if (r.getTipoLigacao() != null) {
	    p.append(separator + r.getTipoLigacao());
	} else {
	    p.append(separator);
	}
	if (r.getGrupoTensao() != null) {
	    p.append(separator + r.getGrupoTensao());
	} else {
	    p.append(separator);
	}
	if (r.getChave() != null) {
	    p.append(separator + r.getChave());
	} else {
	    p.append(separator);
	}
	if (r.getFinalidadeEmissao() != null) {
	    p.append(separator + r.getFinalidadeEmissao());
	} else {
	    p.append(separator);
	}
	// These runs of bare separators hold empty columns; removing or adding one moves every
	// following field.
	p.append(separator);
	p.append(separator);
	p.append(separator);
	if (r.getContaContabil() != null) {
	    p.append(separator + r.getContaContabil());
	} else {
	    p.append(separator);
	}
	p.append(separator);
	p.append(separator);
	p.append(separator);
	p.append(separator);
	p.append(separator);
	p.append(separator);
	p.append(separator);
	p.append(separator + endOfRegister);
	cont.soma1("C500");

	// C590 is iterated without a null check, so every C500 must carry a list, possibly empty.
	writterRegC590(p, r.getRegC590());
    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
	for (Object o : livrosFiscais) {
	    RegC590 r = (RegC590) o;
	    p.append(separator + "C590");
	    p.append(separator + r.getIncidenciaIcms());
	    p.append(separator + form.formatStringClear(r.getCfop()));
	    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
	    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
	    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
	    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
	    // Two fixed zero amounts sit between the ICMS value and the non-taxed value.
	    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
	    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
	    p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
	    if (r.getObservacoesLv() != null) {
		p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
	    } else {
		p.append(separator);
	    }
	    p.append(separator + endOfRegister);
	    cont.soma1("C590");
	}
    }

    /**
     * Writes the C001 opening line with the indicator flag and counts it.
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
	// 0 = bloco com dados informados, 1 = bloco sem dados
	int dadosInf = dadosInformados ? 0 : 1;
	p.append(separator + "C001");
	p.append(separator + String.valueOf(dadosInf));
	p.append(separator + endOfRegister);
	cont.soma1("C001");
    }

    private void writterC111(PrintWriter p, List<RegC111> regC111) {
	if ((regC111 != null) && (!regC111.isEmpty())) {
	    for (Object o : regC111) {
		RegC111 r = (RegC111) o;
		p.append(separator + "C111");
		// The process number is passed through formatString with a limit of 15.
		p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
		p.append("" + separator + r.getCodOrigem());
		p.append(separator + endOfRegister);
		cont.soma1("C111");
	    }
	}
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {
	if ((regC112 != null) && (!regC112.isEmpty())) {
	    for (Object o : regC112) {
		RegC112 ob = (RegC112) o;
		p.append(separator + "C112");
		p.append("" + separator + ob.getCodigoProc());
		p.append(separator + ob.getUf());
		p.append(separator + form.formatString(ob.getNrDocArrecadacao()));
		p.append(separator + form.formatString(ob.getCodAutenticacao()));
		p.append(separator + form.formatNumber(ob.getValorDoc(), 2));
		p.append(separator + form.formatDate(ob.getDataVencimento()));
		p.append(separator + form.formatDate(ob.getDataPagamento()));
		p.append(separator + endOfRegister);
		cont.soma1("C112");
	    }
	}
    }

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
	if ((regC114 != null) && (!regC114.isEmpty())) {
	    for (Object o : regC114) {
		RegC114 ob = (RegC114) o;
		p.append(separator + "C114");
		p.append(separator + ob.getCodModeloDocFiscal());
		p.append(separator + ob.getNrSerieFabECF());
		p.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
		p.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
		p.append(separator + form.formatDate(ob.getDataEmissao()));
		p.append(separator + endOfRegister);
		cont.soma1("C114");
	    }
	}
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {
	if ((regC113 != null) && (!regC113.isEmpty())) {
	    for (Object o : regC113) {
		RegC113 ob = (RegC113) o;
		p.append(separator + "C113");
		p.append(separator + "0");
		p.append(separator + "1");
		p.append(separator + form.formatString(ob.getSerie(), 4));
		p.append(separator);
		p.append(separator + form.formatNumber(ob.getNumDocumento()));
		p.append(separator + form.formatDate(ob.getDataEmissao()));
		// only a full 44-digit access key is written
		if ((ob.getChaveNFe() != null) && (ob.getChaveNFe().trim().length() == 44)) {
		    p.append(separator + ob.getChaveNFe());
		} else {
		    p.append(separator);
		}
		p.append(separator + endOfRegister);
		cont.soma1("C113");
	    }
	}
    }

    private void writterC140(PrintWriter p, RegC140 regC140, SpedFiscal vo) {
	// C140 and its C141 lines are written only when the header option is 1 and, below, the title
	// total is positive; a null total throws on unboxing.
	if ((regC140 != null) && (vo.getGerarBlocoC140().equals((short) 1))) {
	    Double valorTotalTit = regC140.getValorTitulos();
	    // A zero or negative total suppresses both C140 and all its C141 parcels.
	    if (valorTotalTit > 0.0d) {
		p.append(this.separator + "C140");
		p.append(this.separator + "1");
		p.append(this.separator + "00");
		p.append(this.separator);
		p.append(this.separator + this.form.formatString(regC140.getNumeroTitulo().toString()));
		p.append("" + this.separator + regC140.getNumeroParcelas());
		p.append(this.separator + this.form.formatNumber(valorTotalTit, 2));
		p.append(this.separator + this.endOfRegister);
		this.cont.soma1("C140");
		writterC141(p, regC140.getRegC141());
	    }
	}
    }

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
	for (Object o : regC141) {
	    RegC141 t = (RegC141) o;
	    p.append(this.separator + "C141");
	    // The parcel number is narrowed to int, so a null parcel number throws.
	    p.append(this.separator + this.form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
	    p.append(this.separator + this.form.formatDate(t.getDataVencimento()));
	    p.append(this.separator + this.form.formatNumber(t.getValorTitulo(), 2));
	    p.append(this.separator + this.endOfRegister);
	    this.cont.soma1("C141");
	}
    }

    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp OpcoesImpostosEmp1) {
	// Items are written only when the list is non-empty and the C170 option is 1.
	if ((regC170 != null) && (!regC170.isEmpty()) && (vo.getGerarBlocoC170().equals((short) 1))) {
	    for (Object o : regC170) {
		RegC170 in = (RegC170) o;
		p.append(separator + "C170");
		if (in.getNumeroItem() != null) {
		    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
		} else {
		    p.append(separator);
		}
		p.append(separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));
		p.append(separator + form.formatString(in.getDescricaoComp()));
		p.append(separator + form.formatNumber(in.getQuantidade(), 5));
		p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
		p.append(separator + form.formatNumber(in.getValorItem(), 2));
		p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
		p.append("" + separator + in.getMovimentacaoFisica());
		p.append(separator + in.getCstIcms());
		p.append(separator + form.formatStringClear(in.getCfop()));
		p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
		p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
		p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
		p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
		p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
		p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
		p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
		// The IPI period indicator is written only when it is 0 or 1; any other value, or null,
		// leaves the field empty.
		if ((OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != null) && (OpcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() >= 0) && (OpcoesImpostosEmp1.getIndicadorApuracaoIpi().shortValue() <= 1)) {
		    p.append(separator + String.valueOf(OpcoesImpostosEmp1.getIndicadorApuracaoIpi()));
		} else {
		    p.append(separator);
		}
		p.append(separator + in.getCstIpi());
		p.append(separator);
		p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
		p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
		p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
		p.append(separator + in.getCstPis());
		p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
		p.append(separator + form.formatNumber(in.getAliqPis(), 2));
		p.append(separator);
		p.append(separator);
		p.append(separator + form.formatNumber(in.getVlrPis(), 2));
		p.append(separator + in.getCstCofins());
		p.append(separator + form.formatNumber(in.getBcCofins(), 2));
		p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
		p.append(separator);
		p.append(separator);
		p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
		// Nature-of-operation direction 1 takes the credit account, any other value the debit
		// account; an id of zero or less is treated as absent.
		if (in.getEntSaiNatOperacao().shortValue() == 1) {
		    if ((in.getPlanoCred() != null) && (in.getPlanoCred().longValue() > 0L)) {
			p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
		    } else {
			p.append(separator);
		    }
		} else if ((in.getPlanoDeb() != null) && (in.getPlanoDeb().longValue() > 0L)) {
		    p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
		} else {
		    p.append(separator);
		}
		p.append(separator + form.formatNumber(in.getValorAbatNT(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("C170");
	    }
	}
    }

    /**
     * Reads the description-change history of a product between the two dates and writes one 0205
     * line per change.
     */
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
	List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
	for (Object o : log) {
	    Reg205 l = (Reg205) o;
	    // A change still open has no end date, so the period end is used; this also mutates the
	    // returned record.
	    if (l.getDataFinal() == null) {
		l.setDataFinal(dataFim);
	    }
	    p.append(separator + "0205");
	    p.append(separator + form.formatString(l.getDescricaoAnterior()));
	    p.append(separator + form.formatDate(l.getDataInicial()));
	    p.append(separator + form.formatDate(l.getDataFinal()));
	    p.append(separator);
	    p.append(separator + endOfRegister);
	    cont.soma1("0205");
	}
    }

    /**
     * Writes one 0220 line per distinct unit; later factors for an already written unit are
     * dropped, so the first one returned wins.
     */
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
	List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
	List unidades = new ArrayList();
	for (Object o : fatores) {
	    Reg220 r = (Reg220) o;
	    if (!unidades.contains(r.getUnidadeMedida())) {
		p.append(separator + "0220");
		p.append(separator + form.formatString(r.getUnidadeMedida()));
		p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
		if (r.getCodigoBarras() != null) {
		    p.append(separator + form.formatString(r.getCodigoBarras()));
		} else {
		    p.append(separator);
		}
		p.append(separator + endOfRegister);
		cont.soma1("0220");
		unidades.add(r.getUnidadeMedida());
	    }
	}
    }

    /**
     * Writes one 0300 line per asset; a linked main asset marks the line type 2 and its id is
     * written, otherwise type 1 with an empty field.
     */
    private void writterReg0300(PrintWriter p) {
	for (Object o : getBens()) {
	    Bem u = (Bem) o;
	    p.append(separator + "0300");
	    p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
	    if (u.getBemPrincipal() != null) {
		p.append(separator + String.valueOf(2));
	    } else {
		p.append(separator + String.valueOf(1));
	    }
	    p.append(separator + form.formatString(u.getDescricao()));
	    if (u.getBemPrincipal() != null) {
		p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
	    } else {
		p.append(separator);
	    }
	    p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
	    // The account of the asset type is recorded once in hashPlanoContas and planoContas, so
	    // each account produces a single 0500 entry.
	    if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
		Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
		hashPlanoContas.put(r.getIdPlanoContas(), r);
		planoContas.add(r.getIdPlanoContas());
	    }
	    p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
	    p.append(separator + endOfRegister);
	    // The 0305 lines for the asset are written before the 0300 counter is incremented; only
	    // the order of lines in the file matters here, not the counting order.
	    writterReg0305(p, u);
	    cont.soma1("0300");
	}
    }

}

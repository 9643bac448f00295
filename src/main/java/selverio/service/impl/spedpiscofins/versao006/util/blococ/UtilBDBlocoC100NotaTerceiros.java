/*
 * Reads a company's incoming third-party notes for a date range through Hibernate HQL and turns
 * them into the registers of a BlocoC. The public entry stores its two option flags in fields and
 * then builds one RegC010 per supplier CNPJ. Each RegC010 holds that supplier's RegC100 notes, and
 * each note is filled with C110 observations, C111 processes and C170 items through per-note
 * queries keyed by the note identifier. Only when at least one RegC010 is kept does the entry run
 * five period-wide queries for participants, products, operation natures, units and debit
 * accounts. Every query gets its session from CoreBdUtil and turns rows into alias-keyed maps
 * before copying values into register setters.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ;

import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.TokenObsIntFiscoNFTerceiros;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.RegCNPJ;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC010;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * The two fields below are per-call state: every call of getBlocoC100NotasTerceiros overwrites
 * them, and all private loaders read the fields rather than taking the flags as parameters.
 */
public class UtilBDBlocoC100NotaTerceiros {

    /**
     * When true, a non-empty product auxiliary code replaces the numeric product id as the item
     * code, both in RegC170 and in Reg200.
     */
    private Boolean utilizaCodAux = false;
    /**
     * When false, the note query and the five period-wide queries add a clause that keeps only
     * notes whose PIS or COFINS total is above zero; the supplier CNPJ query does not read this
     * flag.
     */
    private Boolean incluirNotasZeradas = false;

    /**
     * Both flags must be non-null, because the loaders unbox them inside if conditions. The fields
     * are assigned first, since every query below depends on them. When no supplier yields a note,
     * the returned block only has its C010 list set.
     */
    public BlocoC getBlocoC100NotasTerceiros(Date dataIn, Date dataFim,
            String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas,
            Boolean utilizaCodAux, Boolean incluirNotasZeradas) {
        this.utilizaCodAux = utilizaCodAux;
        this.incluirNotasZeradas = incluirNotasZeradas;

        BlocoC b = new BlocoC();
        // Supplier registers are loaded first, and whether that list is empty decides if the
        // auxiliary registers are loaded at all.
        b.setRegistrosC010(getCnpjFornecedoresNotaTerceirosBlocoC100(dataIn, dataFim, cnpjEmpresa, incidenciasExcluidas));
        if (b.getRegistrosC010() != null && !b.getRegistrosC010().isEmpty()) {
            // Returns nothing; it writes participants and establishments straight into b.
            getParticipantesNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, cnpjEmpresa, b);
            b.setProdutos(getProdutosNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setNatOperacao(getNatOperacaoNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setUnidadeMedidas(getUnidMedidasNotasTerceirosBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setPlanoContas(getPlanoContasNotaTerceirosBlocoC100(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Finds the distinct supplier CNPJs with qualifying notes in the period, then loads each
     * supplier's notes. Models 01, 1B and 04 qualify with no further condition. A model 55 note
     * qualifies only when none of its items is flagged cfopEnergiaEletrica and at least one is
     * flagged cfopGeradorCredito. Both item checks ignore items whose PIS/COFINS incidence code is
     * in incidenciasExcluidas.
     */
    private List<RegC010> getCnpjFornecedoresNotaTerceirosBlocoC100(Date dataIn, Date dataFim,
            String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The string is left with open parentheses and is closed only by the suffix further down;
        // the finished filter reads (cod1 or cod2 or cod3 or ((cod4 and not exists flagged item)
        // and (cod4 and exists credit item))).
        String hql = "select distinct n.unidadeFatFornecedor.pessoa.complemento.cnpj as cnpj from NotaFiscalTerceiros n "
                + " where n.dataEntrada between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or ((n.modeloDocFiscal.codigo=:cod4 and "
                + "(not exists(select it.identificador from ItemNotaTerceiros it "
                + " where it.notaFiscalTerceiros = n  and it.itemNotaLivroFiscal.cfop.cfopEnergiaEletrica = :sim  ";
        // count numbers the placeholders from 1; with two exclusions the clause is and (
        // it.incidenciaPisCofins.codigo != :codIncExcluida1 and it.incidenciaPisCofins.codigo !=
        // :codIncExcluida2).
        int count = 1;
        // A null or empty list adds no clause, so every item takes part in the subselect.
        if (incidenciasExcluidas != null && !incidenciasExcluidas.isEmpty()) {
            hql = hql + "and (";
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                if (count == 1) {
                    hql = hql + " it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                } else {
                    hql = hql + " and it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                }
                count++;
            }
            hql = hql + ")";
        }
        // This second condition is joined with and to the model 55 group above, so a model 55 note
        // has to pass both the not-exists and the exists test.
        hql = hql + "))) and (n.modeloDocFiscal.codigo=:cod4 and (exists(select it.identificador "
                + " from ItemNotaTerceiros it  where it.notaFiscalTerceiros = n  and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito = :sim  ";
        // Numbering restarts at 1 so that the second subselect produces exactly the same
        // placeholder names that the binding loop further down sets.
        count = 1;
        if (incidenciasExcluidas != null && !incidenciasExcluidas.isEmpty()) {
            hql = hql + "and (";
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                if (count == 1) {
                    hql = hql + " it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                } else {
                    hql = hql + " and it.incidenciaPisCofins.codigo != :codIncExcluida" + count;
                }
                count++;
            }
            hql = hql + ")";
        }
        // These five closers end the exists call, its wrapper, the cod4 credit group, the combined
        // model 55 group and the outer group of model alternatives.
        hql = hql + ")))))";
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        // Every period query in this class binds the same four model codes under cod1 to cod4.
        q.setString("cod4", "55");
        // between includes both ends, so notes entered on dataIn or on dataFim are both selected.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // Both CFOP flags are compared with the short value 1.
        q.setShort("sim", (short) 1);
        if (incidenciasExcluidas != null && !incidenciasExcluidas.isEmpty()) {
            // os dois subselects usam os mesmos parametros de incidencias excluidas
            int index = 1;
            // Values are bound in the list's iteration order, which is the same order in which the
            // placeholder names were generated.
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                q.setParameter("codIncExcluida" + index, i.getCodigo());
                index++;
            }
        }
        // With this transformer each row becomes a map keyed by the HQL aliases, so values are
        // read back by alias name, such as cnpj.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC010 r = new RegC010();
            r.setCnpj((String) h.get("cnpj"));
            // One note query runs for each supplier; it repeats the period, company and model
            // filters and adds the zero-value clause, but not the model 55 item conditions.
            r.setRegistrosC100(getNotasFiscaisTerceirosBlocoC100(dataIn, dataFim, cnpjEmpresa, r.getCnpj()));
            // A supplier stays only when ToolMethods.isWithData accepts its note list, so a
            // supplier whose notes the note query filters out produces no C010.
            if (ToolMethods.isWithData(r.getRegistrosC100())) {
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Loads every note of one supplier in the period for the four models and maps each row to a
     * RegC100 with entry indicator 0 and emitter indicator 1. Freight type and payment condition
     * use left joins, so a note missing either is still returned, with that column null.
     */
    private List<RegC100> getNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim,
            String cnpjEmpresa, String cnpj) {

        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select 0 as entSai, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "n.unidadeFatFornecedor.pessoa.complemento.cnpj as cnpj, tf.opcao as codTpFrete, n.situacaoDocumento.codigo as sitDoc, "
                + "n.serie as serie, n.numeroNota as numNota, "
                + "n.chaveNFE as chaveNfe, n.dataEmissao as dataEmissao, n.dataEntrada as dataEntSai, "
                + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond, "
                + "n.valoresNfTerceiros.valorFrete as vlrFrete, n.valoresNfTerceiros.valorSeguro as vlrSeguro, "
                + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, n.valoresNfTerceiros.valorIcms as vlrIcms, "
                + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                + "n.valoresNfTerceiros.valorIpiIndustria as vlrIpi, n.valoresNfTerceiros.valorPis as vlrPis, "
                + "n.valoresNfTerceiros.valorCofins as vlrCofins, n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, "
                + "n.valoresNfTerceiros.valorPisSt as vlrPisST, "
                + "n.identificador as identificador "
                + "from NotaFiscalTerceiros n  "
                + "left join n.tipoFrete tf left join n.condicoesPagamento cp "
                + "where "
                + " (n.modeloDocFiscal.codigo=:cod1 or  n.modeloDocFiscal.codigo=:cod2 or "
                + "  n.modeloDocFiscal.codigo=:cod3 or  n.modeloDocFiscal.codigo=:cod4)"
                + "and  n.dataEntrada between :dataIn and :dataFim and  "
                + "n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa and  "
                + "n.unidadeFatFornecedor.pessoa.complemento.cnpj = :cnpj ";
        // With the flag off, a note needs a positive COFINS or PIS total; for example PIS 0 and
        // COFINS 3.04 is kept, while 0 and 0 is dropped.
        if (!incluirNotasZeradas) {
            hql = hql + " and (n.valoresNfTerceiros.valorCofins > 0 or n.valoresNfTerceiros.valorPis > 0)";
        }
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setString("cnpj", cnpj);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List temp = new ArrayList();
        List listaCNPJ = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString() );
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP(0);
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setIndTipoEmitente(1);
            // A null condition type, from the left join, becomes 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // A null freight option, from the left join, becomes 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value is set to 0 for every note.
            r.setValorAbatNT(0d);
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorCofinsSt((Double) h.get("vlrCofinsST"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorFrete((Double) h.get("vlrFrete"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorIpi((Double) h.get("vlrIpi"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorPisSt((Double) h.get("vlrPisST"));
            r.setValorSeguro((Double) h.get("vlrSeguro"));
            // valorProdServ is added up in HQL; for example, product value 100.00 plus service
            // value 20.00 gives 120.00.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            r.setCnpj((String) h.get("cnpj"));
            if (!temp.contains(r.getCnpj())) {
                temp.add(r.getCnpj());
                RegCNPJ rc = new RegCNPJ();
                rc.setCnpj(r.getCnpj());
                listaCNPJ.add(rc);
            }
            // Situation codes 02, 03, 04 and 05, compared ignoring case, leave a bare C100 with no
            // observations, processes or items. Any other code runs three more queries for that
            // note.
            String sitDoc = r.getCodSituacaoDoc();
            boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                    || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
            if (!docCancInut) {
                r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador()));
                r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador()));
                r.setItensDocumento(getItensDocumentoNotaTerceirosBlocoC100(r.getIdentificador()));
            }
            // Notes are added whatever their situation, the bare ones included.
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists one note's referenced processes as C111 entries. Because of the inner join, a note
     * with no processes yields no rows and an empty list.
     */
    private List<RegC111> getProcessosReferenciadosBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalTerceiros n inner join n.processosReferenciados p where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The process type code is cast to Short and stored as codOrigem.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the distinct supplier people of all notes in the period with situations 00, 01, 06,
     * 07 and 08, as Reg150 entries. It does not look at which suppliers passed the C010 selection.
     * Unlike the note query it filters on situation, so a supplier whose only notes have other
     * situations gets no Reg150.
     */
    private void getParticipantesNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim,
            String cnpjEmpresa, BlocoC b) {

        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct  p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento, p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, "
                + " p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, "
                + " p.nome as nome, p.endereco.cidade.uf.pais.codIbge as codPais, "
                + " p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade, "
                + " p.endereco.cidade.uf.sigla as siglaUF,  p.complemento.inscricaoMunicipal as inscMun from NotaFiscalTerceiros n "
                + " inner join n.unidadeFatFornecedor u inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )";
        // The same zero-value clause as in the note query, with PIS and COFINS in the other order.
        if (!incluirNotasZeradas) {
            hql = hql + " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List participantes = new ArrayList();
        // Nothing is ever added to this list, so the block always receives an empty establishment
        // list from here.
        List estabelecimentos = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // Complemento keeps the CPF of a natural person in its cnpj column.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            // idPessoa is the same person identifier that the note query puts into
            // RegC100.idParticipante, and it links each note to its participant.
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            participantes.add(r);
        }
        b.setParticipantes(participantes);
        b.setEstabelecimentos(estabelecimentos);
    }

    /**
     * Loads one note's items ordered by numeroItem and maps each to a RegC170. The credit and
     * debit accounts use left joins, so items without accounts still appear, with null account
     * codes.
     */
    private List<RegC170> getItensDocumentoNotaTerceirosBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select   p.produto.identificador as idProduto, p.produto.codigoAuxiliar as codAux,"
                + " p.numeroItem as numeroItem, "
                + "p.produto.nome as nomeProduto, p.quantidadeTotal as quantidade, p.unidadeMedida.sigla as sigla,"
                + " p.itemNotaLivroFiscal.valorTotal as valorTotal, p.valorDesconto as valorDesconto, "
                + "p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, "
                + "p.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "p.itemNotaLivroFiscal.cfop.codigo as cfop, p.naturezaOperacao.identificador as idNatOperacao,"
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                + "p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                + "p.itemNotaLivroFiscal.vrIcms as valorIcms, p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,"
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                + "p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, p.incidenciaIpi.codigo as codIncidenciaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi,"
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                + "p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                + "p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + "p.itemNotaLivroFiscal.vrBCPis as bcPis,"
                + " p.itemNotaLivroFiscal.vrPis as vrPis, p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins,  "
                + "p.itemNotaLivroFiscal.vrBCCofins as bcCofins,  p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "pCred.codigo as planoContaCred, pDeb.codigo as planoContaDeb, p.naturezaOperacao.entradaSaida as natEntSaida"
                + " from NotaFiscalTerceiros n inner join n.itemNotaTerceiros p "
                + " left join p.planoContaCred pCred "
                + " left join p.planoContaDeb pDeb "
                + " where n.identificador  = :idNota"
                + " order by p.numeroItem");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            Long idProduto = (Long) h.get("idProduto");
            // The default item code is the product id as text; for example, id 1234 becomes
            // "1234".
            r.setCodigoItem(idProduto.toString());
            String codAux = (String) h.get("codAux");
            // This is the same rule as in the product loader, so an item code always equals its
            // product's idCodAuxProduto. With the flag on and codAux "AB-1", both read "AB-1";
            // with an empty codAux, both keep the id.
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setCodigoItem(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // IPI is the sum of industry and commerce IPI; for example, 8.00 + 1.50 = 9.50. Both
            // values are unboxed, so a null in either throws NullPointerException.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS both take their CST from the item's single PIS/COFINS incidence code.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // The PIS base is copied only for a positive rate; at rate 0 it stays unset even when
            // bcPis has a value.
            if (r.getAliqPis() > 0d) {
                r.setVlrBCPis((Double) h.get("bcPis"));
            }
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // COFINS follows the same rule: for example, rate 7.6 copies bcCofins, and rate 0
            // leaves it unset.
            if (r.getAliqCofins() > 0d) {
                r.setBcCofins((Double) h.get("bcCofins"));
            }
            // The item takes its entry/exit flag from its operation nature, while the note-level
            // C100 always uses 0.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct products that appear in items of the period's notes, using the same
     * model, situation and zero-value filters as the participant query. NCM, genre and exception
     * rule use left joins, so products lacking them are kept, with null codes.
     */
    private List<Reg200> getProdutosNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim,
            String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct  i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux,"
                + " i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm, g.codigo as codGenero, "
                + "i.produto.aliquotaIcms as aliquotaIcms, r.codigo as codEx "
                + "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i "
                + "left join i.produto.ncm nc left join i.produto.genero g "
                + "left join i.produto.regraExcecaoNCM r "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )";
        if (!incluirNotasZeradas) {
            hql = hql + " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // identificador always keeps the numeric id, while idCodAuxProduto may switch to
            // codAux below.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null && !codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }
            // tipoItemProdServ is set to 0 for every product.
            r.setTipoItemProdServ((short) 0);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodEx((String) h.get("codEx"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct operation natures used by items of the period's notes.
     * RegC170.codNatOperacao holds the same identifier, which links each item to one of these
     * Reg400 entries.
     */
    private List<Reg400> getNatOperacaoNotasFiscaisTerceirosBlocoC100(Date dataIn, Date dataFim,
            String cnpjEmpresa) {

        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct  i.naturezaOperacao.identificador as idNatOperacao, i.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalTerceiros n "
                + " inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )";
        if (!incluirNotasZeradas) {
            hql = hql + " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds one note's C110 entries from two sources: fiscal-interest observations first, then
     * note observations. Each obsFaturamento identifier is used once, tracked in temp across both
     * loops, so when both sources share an identifier the first source's entry is kept.
     */
    private List<RegC110> getObservacoesBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct n.observacoesIntFisco as obsIntFisco from NotaFiscalTerceiros n "
                + " where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        List temp = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObservacaoIntFiscoNFTerceiros ob = (ObservacaoIntFiscoNFTerceiros) h.get("obsIntFisco");
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                String comp = "";
                // The text joins tokens as chave: valor. with no separator, so tokens (Placa, X1)
                // and (UF, SP) give "Placa: X1.UF: SP."; an observation without tokens gets an
                // empty text.
                for (Object obj : ob.getTokens()) {
                    TokenObsIntFiscoNFTerceiros t = (TokenObsIntFiscoNFTerceiros) obj;
                    comp += t.getChave() + ": " + t.getValor() + ".";
                }
                RegC110 r = new RegC110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(comp);
                toRet.add(r);
                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }

        // The second query reuses q and ret; its text is the stored conteudo, not tokens.
        hql = "select distinct n.observacaoNotaTerceiros as obsEstNota from NotaFiscalTerceiros n  "
                + "where n.identificador  = :idNota";
        q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObservacaoNotaTerceiros ob = (ObservacaoNotaTerceiros) h.get("obsEstNota");
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                RegC110 r = new RegC110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(ob.getConteudo());
                toRet.add(r);
                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }
        return toRet;
    }

    /**
     * Each row gives two Reg190 entries: one for the unit written on the item and one for the
     * product's own unit. Repeats are not merged here; for example, a row with CX on the item and
     * UN on the product gives CX and UN, and another row with UN on both adds UN twice.
     */
    private List<Reg190> getUnidMedidasNotasTerceirosBlocoC100(Date dataIn, Date dataFim,
            String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla,"
                + " i.unidadeMedida.descricao as descricao, i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )";
        if (!incluirNotasZeradas) {
            hql = hql + " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects the distinct debit accounts of items in the period's notes as Reg500 entries;
     * credit accounts are not read here.
     */
    private List<Reg500> getPlanoContasNotaTerceirosBlocoC100(Date dataIn, Date dataFim,
            String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct  i.planoContaDeb.identificador as idPlanoDeb, i.planoContaDeb.dataCadastro as dataCadastroDeb, "
                + "i.planoContaDeb.marca as marcaDeb, i.planoContaDeb.codigo as codContaDeb, i.planoContaDeb.descricao as descricaoContaDeb, "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as natOpPC "
                + "from NotaFiscalTerceiros n  inner join n.itemNotaTerceiros i "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 "
                + "or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "or n.situacaoDocumento.codigo = :codSitDoc5 )";
        if (!incluirNotasZeradas) {
            hql = hql + " and (n.valoresNfTerceiros.valorPis >0 or n.valoresNfTerceiros.valorCofins > 0)";
        }
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaDeb = (Long) h.get("idPlanoDeb");
            // Rows with a null or non-positive account id are skipped.
            if (idPlanoContaDeb != null && idPlanoContaDeb > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaDeb);
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                // natOpPC, the account's naturezaOperacaoPC code, fills the SPED nature code.
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

}

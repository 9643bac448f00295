/*
 * Groups third-party service notes (NotaFiscalTerceiros) of one company group and date range into
 * ItemReinf2010, ItemReinf4010 and ItemReinf4020 entries, each holding one link object per note.
 * Every public method runs HQL on the session from CoreBdUtil, then walks the rows and either
 * appends a link to the first item with the same key or creates a new item. For 4020, an
 * OpcoesContabeis option chooses the second source: settled PIS/COFINS baixas or notes with Lei
 * 10833 or social contribution values. reprocessarValores4020 rebuilds one item of an existing
 * ApuracaoReinf the same way. No fields are kept, and nothing built here is saved by this code.
 */
package selverio.service.impl.reinf;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.geracaotitulosimpostosretidos.EnumConstGeracaoTitulosImpostosRetidos;
import com.touchcomp.basementor.constants.enums.pessoa.EnumConstTipoPessoaComplementar;
import selverio.model.vo.ApuracaoReinf;
import selverio.model.vo.BaixaTituloPisCofins;
import selverio.model.vo.CadastroNacionalObra;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemReinf2010;
import selverio.model.vo.ItemReinf4010;
import selverio.model.vo.ItemReinf4020;
import selverio.model.vo.ItemReinfNotas2010;
import selverio.model.vo.ItemReinfNotas4010;
import selverio.model.vo.ItemReinfNotas4020;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.R1000;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

/**
 * Has no state, so one instance can serve any number of calls; every query depends on CoreBdUtil
 * handing out an open session.
 */
public class UtilityApuracaoReinf2010 {

    /**
     * Returns one ItemReinf2010 per distinct key of supplier person, obra indicator, empreitada
     * indicator, CNO and empresa, each listing its notes in the order findNotas returned them.
     * With no qualifying notes the result is an empty list. The lookup is a linear scan over the
     * items built so far, so the cost grows with notes times items.
     */
    public List<ItemReinf2010> apurarItens2010(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Boolean filtrarNotasRetidas) {
        List<NotaFiscalTerceiros> notas = findNotas(dataInicial, dataFinal, grupoEmpresa, filtrarNotasRetidas);
        List<ItemReinf2010> itens = new ArrayList<>();

        for (NotaFiscalTerceiros nota : notas) {

            // A null obra indicator is stored as 0, so a note without it groups with notes that
            // hold 0, and the item side of the Short equals call below never holds null.
            Short indicadorObra = nota.getInformarNotaObra();
            if (indicadorObra == null) indicadorObra = 0;

            // Same defaulting for the empreitada indicator; a note with null and a note with 0
            // land in the same item when the other key values agree.
            Short indicadorEmpreitada = nota.getTipoObraConstrucao();
            if (indicadorEmpreitada == null) indicadorEmpreitada = 0;

            CadastroNacionalObra cno = nota.getCadastroNacionalObra();

            // Becomes true when the note joins an existing item; it stays false when the scan ends
            // without a match, which creates a new item below.
            Boolean achou = false;
            for (ItemReinf2010 item : itens) {
                // A note with no CNO only matches an item with no CNO. A note with a CNO only
                // matches an item holding an equal CNO.
                if ((item.getPessoa().equals(nota.getUnidadeFatFornecedor().getFornecedor().getPessoa()))
                        && item.getIndicadorObra().equals(indicadorObra)
                        && item.getIndicadorEmpreitada().equals(indicadorEmpreitada)
                        && ((cno == null) ? (item.getCno() == null) : cno.equals(item.getCno()))
                        && item.getEmpresa().equals(nota.getEmpresa())) {
                    // The link is tied both ways: the link points to the item here, and the item's
                    // list receives the link next.
                    ItemReinfNotas2010 ii = new ItemReinfNotas2010();
                    ii.setNotaTerceiros(nota);
                    ii.setItemReinf2010(item);
                    item.getItens().add(ii);
                    achou = true;
                    // Stops at the first match. Keys are unique in the list, because a new item is
                    // only added when no existing item matched.
                    break;
                }
            }

            // The new item takes all five key values from this note, so later notes with the same
            // values join it.
            if (!achou){
                ItemReinf2010 i = new ItemReinf2010();
                // The key person here is the fornecedor's person, while the 4010 and 4020 grouping
                // uses the unidadeFatFornecedor person.
                i.setPessoa(nota.getUnidadeFatFornecedor().getFornecedor().getPessoa());
                i.setIndicadorObra(indicadorObra);
                i.setIndicadorEmpreitada(indicadorEmpreitada);
                i.setCno(cno);
                i.setEmpresa(nota.getEmpresa());
                ItemReinfNotas2010 ii = new ItemReinfNotas2010();
                ii.setNotaTerceiros(nota);
                ii.setItemReinf2010(i);
                i.getItens().add(ii);
                itens.add(i);
            }
        }
        return itens;
    }

    /**
     * Returns service notes (modeloServico 1) entered in the inclusive range for the group,
     * without any ItemReinfNotas2010 link, and whose supplier person's CNPJ has exactly 14
     * characters.
     */
    private List<NotaFiscalTerceiros> findNotas(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Boolean filtrarNotasRetidas) {
        // The not-exists check covers every stored 2010 link regardless of period, so a note once
        // placed in any 2010 item is never returned again.
        String hql =  " From NotaFiscalTerceiros nt "
                + " where "
                + " nt.dataEntrada between :dataInicial and :dataFinal "
                + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas2010 i "
                + "                where i.notaTerceiros.identificador = nt.identificador)";

        // filtrarNotasRetidas is unboxed here, so it must not be null. When true, notes with an
        // INSS value of zero or less are dropped.
        if (filtrarNotasRetidas) {
            hql += " and nt.valoresNfTerceiros.valorInss > 0";
        }

        // The query has no select clause, so each row is a NotaFiscalTerceiros entity and the cast
        // in the loop below holds.
        List ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setShort("modeloServico", (short) 1)
                .list();

        // A null or empty result returns a fresh empty list, so callers never receive null.
        if ((ret != null) && (!ret.isEmpty())) {
            List<NotaFiscalTerceiros> nt = new ArrayList<>();
            for (Object object : ret) {
                NotaFiscalTerceiros nota = (NotaFiscalTerceiros) object;
                // The CNPJ rule is applied in Java: the value must have data and exactly 14
                // characters, so an 11-character document is skipped. The chain from supplier to
                // complemento has no null checks, so every step must be present.
                if (ToolMethods.isStrWithData(nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj()) && (nota.getUnidadeFatFornecedor().getFornecedor().getPessoa().getComplemento().getCnpj().length() == 14)) {
                    nt.add(nota);
                }
            }
            return nt;
        }
        return new ArrayList<>();
    }

    /**
     * Builds R-4010 items from service notes entered before the period start whose payment titles
     * for the supplier fall due inside the period. Only notes with IRRF above zero, tipoPessoa 0
     * and no ItemReinfNotas4010 link qualify. Notes are grouped by empresa and the person of
     * unidadeFatFornecedor.
     */
    public List<ItemReinf4010> apuracaoValores4010(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        // Filled only when the query returns rows; the empty case returns a separate new list.
        List<ItemReinf4010> itens = new ArrayList<>();

        // distinct is needed because the title join gives one row per matching title, so a note
        // with three installments due in the range would otherwise appear three times. The title
        // must belong to the fornecedor's person, while grouping below uses the
        // unidadeFatFornecedor person.
        String hql = " select distinct nt From NotaFiscalTerceiros nt "
                + " inner join nt.infPagamentoNfTerceiros inf "
                + " inner join inf.titulos titulo "
                + " where "
                + " nt.dataEntrada < :dataInicial "
                + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and (titulo is not null and titulo.dataVencimento between :dataInicial and :dataFinal and "
                + " titulo.pessoa = nt.unidadeFatFornecedor.fornecedor.pessoa)"
                + " and nt.valoresNfTerceiros.valorIrrf > 0 "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa = 0 "
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas4010 i "
                + "                where i.notaTerceiros.identificador = nt.identificador)";

        // Entry date is bounded only by dataInicial; dataFinal limits only the title due dates.
        List<NotaFiscalTerceiros> ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setShort("modeloServico", (short) 1)
                .list();

        if ((ret != null) && (!ret.isEmpty())) {
            for (NotaFiscalTerceiros nfe : ret) {
                boolean achou = false;

                for (ItemReinf4010 item : itens) {

                        // Like 2010 and 4020, the key here includes empresa, so notes from other
                        // companies start their own item.
                        if (item.getEmpresa().equals(nfe.getEmpresa())
                                && item.getPessoa().equals(nfe.getUnidadeFatFornecedor().getPessoa())) {
                            achou = true;
                            ItemReinfNotas4010 i = new ItemReinfNotas4010();
                            i.setNotaTerceiros(nfe);
                            i.setItemReinf(item);
                            item.getItensNotas().add(i);
                            break;
                        }
                }

                // The first note of an empresa and person pair creates the item, and later notes
                // of that pair are appended by the scan above, keeping one item per pair.
                if (!achou) {
                    ItemReinf4010 item = new ItemReinf4010();

                    item.setEmpresa(nfe.getEmpresa());
                    item.setPessoa(nfe.getUnidadeFatFornecedor().getPessoa());

                    ItemReinfNotas4010 i = new ItemReinfNotas4010();
                    i.setNotaTerceiros(nfe);
                    i.setItemReinf(item);
                    item.getItensNotas().add(i);

                    itens.add(item);
                }
            }
            return itens;
        }
        return new ArrayList<>();
    }

    /**
     * Builds 4020 items in two passes over one list: first notes issued in the range that match
     * the IRRF query, then a second source chosen by opcoesContabeis.
     */
    public List<ItemReinf4020> apuracaoValores4020(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, R1000 reinf, OpcoesContabeis opcoesContabeis) {
        List<ItemReinf4020> itens = new ArrayList<>();

        // The WHERE has two OR branches. The first takes notes with IRRF above zero and tipoPessoa
        // not 0. The second takes notes with IRRF exactly zero only when the CNPJ has 14
        // characters, the fornecedor's tipoEpp is NAO, and some item's modelo fiscal has a
        // natureza de rendimento and tipoIRRF 1 or 2. Both skip notes linked to an item whose
        // apuração period lies in the range, so links in other periods do not block a note. The
        // inner joins drop notes without a payment title or an item, and distinct removes their
        // repeated rows.
        String hqlIrrf = " select distinct nt From NotaFiscalTerceiros nt "
                + " inner join nt.infPagamentoNfTerceiros inf "
                + " inner join inf.titulos titulo "
                + " inner join nt.unidadeFatFornecedor uff "
                + " inner join uff.pessoa p "
                + " inner join p.complemento c "
                + " inner join uff.fornecedor f "
                + " inner join nt.itemNotaTerceiros int "
                + " inner join int.modeloFiscal mf "
                + " inner join nt.modeloDocFiscal mdf "
                + " where "
                + "   ((nt.valoresNfTerceiros.valorIrrf > 0 ) and ( nt.dataEmissao between :dataInicial and :dataFinal  ) "
                + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas4020 i "
                + "                where i.notaTerceiros.identificador = nt.identificador "
                + "                and i.itemReinf.apuracaoReinf.periodo between :dataInicial and :dataFinal ))"
                + " or ((nt.valoresNfTerceiros.valorIrrf = 0 ) "
                + " and ( nt.dataEmissao between :dataInicial and :dataFinal  ) "
                + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and CHAR_LENGTH(c.cnpj) = 14 "
                + " and (f.tipoEpp = :nao)"
                + " and mf.reinfNaturezaRendimento is not null "
                + " and ((mf.tipoIRRF = :tipoIrrfCalcular) or (mf.tipoIRRF = :tipoIrrfHabilitar)) "
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas4020 i "
                + "                where i.notaTerceiros.identificador = nt.identificador "
                + "                and i.itemReinf.apuracaoReinf.periodo between :dataInicial and :dataFinal ))";

        // buscar as notas de servico conforme os parametros da tela e que nao tenham sido reinf lançadas. =================================
        List<NotaFiscalTerceiros> ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hqlIrrf)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setShort("modeloServico", EnumConstantsMentorSimNao.SIM.getValue())
                .setShort("nao", EnumConstantsMentorSimNao.NAO.getValue())
                .setShort("tipoIrrfCalcular", (short) 1)
                .setShort("tipoIrrfHabilitar", (short) 2)
                .list();

        // Groups by empresa and unidadeFatFornecedor person, as in 4010. An empty result leaves
        // itens empty before the second pass runs.
        for (NotaFiscalTerceiros nfe : ret) {
            boolean achou = false;

            // buscar se ja existe na lista apurada. ===========================
            for (ItemReinf4020 item : itens) {

                    if ((item.getEmpresa().equals(nfe.getEmpresa()))
                            && item.getPessoa().equals(nfe.getUnidadeFatFornecedor().getPessoa())) {
                        achou = true;
                        ItemReinfNotas4020 i = new ItemReinfNotas4020();
                        i.setNotaTerceiros(nfe);
                        i.setItemReinf(item);

                        // calcula o IRRF ===============================
                        i.setBaseIrrf(nfe.getValoresNfTerceiros().getValorTotal());
                        i.setValorIrrf(nfe.getValoresNfTerceiros().getValorIrrf());
                        // Natureza comes from the first note item only. The item join in the query
                        // means each note here has at least one item.
                        i.setNaturezaRendimento(nfe.getItemNotaTerceiros().get(0).getNaturezaRendimento());

                        item.getItensNotas().add(i);
                        break;
                    }
            }
            // The first note of an empresa and person creates the item. Its IRRF fields are filled
            // the same way as in the match branch, so both branches must change together.
            if (!achou) {
                ItemReinf4020 item = new ItemReinf4020();
                item.setEmpresa(nfe.getEmpresa());
                item.setPessoa(nfe.getUnidadeFatFornecedor().getPessoa());

                ItemReinfNotas4020 i = new ItemReinfNotas4020();
                i.setNotaTerceiros(nfe);
                i.setItemReinf(item);

                // calcula o IRRF ===============================
                i.setBaseIrrf(nfe.getValoresNfTerceiros().getValorTotal());
                i.setValorIrrf(nfe.getValoresNfTerceiros().getValorIrrf());
                i.setNaturezaRendimento(nfe.getItemNotaTerceiros().get(0).getNaturezaRendimento());

                item.getItensNotas().add(i);

                itens.add(item);
            }
        }

        // checar a regra da geracao if parcelas não apuradas ===================================
        if (ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())) {

            criarApuracaoValores4020Impostos(grupoEmpresa, dataInicial, dataFinal, itens);

        } else {

            // lei 10833 e contribuição social... ================================
            String hqlOutrasRetencoes = " select distinct nt "
                    + " from NotaFiscalTerceiros nt "
                    + " join nt.infPagamentoNfTerceiros inf "
                    + " join inf.titulos titulo "
                    + " where "
                    + " ( nt.valoresNfTerceiros.valorLei10833 > 0   "
                    + " or nt.valoresNfTerceiros.valorContSoc > 0 ) "
                    + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                    + " and titulo.dataVencimento = ( "
                    + "     select min(t2.dataVencimento) "
                    + "     from Titulo t2 "
                    + "     where t2.infPagamentoNfTerceiros = inf "
                    + " ) "
                    + " and titulo.dataVencimento between :dataInicial and :dataFinal "
                    + " and titulo.pessoa = nt.unidadeFatFornecedor.fornecedor.pessoa "
                    + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                    + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                    + " and not exists(select i.identificador "
                    + "               from ItemReinfNotas4020 i"
                    + "                where i.notaTerceiros.identificador = nt.identificador "
                    + "                and i.itemReinf.apuracaoReinf.periodo between :dataInicial and :dataFinal )";

            // buscar as notas de servico conforme os parametros da tela. ===========================
            ret = CoreBdUtil.getInstance().getSession()
                    .createQuery(hqlOutrasRetencoes)
                    .setDate("dataInicial", dataInicial)
                    .setDate("dataFinal", dataFinal)
                    .setEntity("grupoEmpresa", grupoEmpresa)
                    .setShort("modeloServico", (short) 1)
                    .list();

            for (NotaFiscalTerceiros nfee : ret) {
                boolean achou = false;
                // The first item's livro fiscal reduction is applied to the whole note.
                ItemNotaTerceiros itemNfe = nfee.getItemNotaTerceiros().get(0); // SEMPRE PEGAR O PRIMEIRO..

                // buscar se ja existe na lista apurada ====================================================
                for (ItemReinf4020 item : itens) {

                        // Same empresa and person key as the IRRF pass, so these notes join items
                        // that pass created.
                        if ((item.getEmpresa().equals(nfee.getEmpresa()))
                                && item.getPessoa().equals(nfee.getUnidadeFatFornecedor().getPessoa())) {
                            achou = true;
                            ItemReinfNotas4020 i = new ItemReinfNotas4020();
                            i.setNotaTerceiros(nfee);
                            i.setItemReinf(item);

                            // calcula as outras retenções ======================================================
                            if (itemNfe.getItemNotaLivroFiscal().getPercRedLei10833() == 0) {
                                i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal());
                            } else {
                                i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal() - ((nfee.getValoresNfTerceiros().getValorTotal() * itemNfe.getItemNotaLivroFiscal().getPercRedLei10833()) / 100.0));
                            }

                            i.setValorAgregado(nfee.getValoresNfTerceiros().getValorLei10833());

                            // The COFINS, CSLL and PIS bases are all the full total, while the
                            // values come from the note's COFINS ST, social contribution and PIS
                            // ST fields.
                            i.setBaseCofins(nfee.getValoresNfTerceiros().getValorTotal());
                            i.setValorCofins(nfee.getValoresNfTerceiros().getValorCofinsST());

                            i.setBaseCsll(nfee.getValoresNfTerceiros().getValorTotal());
                            i.setValorCsll(nfee.getValoresNfTerceiros().getValorContSoc());

                            i.setBasePis(nfee.getValoresNfTerceiros().getValorTotal());
                            i.setValorPis(nfee.getValoresNfTerceiros().getValorPisSt());

                            // Reads the first note item again, the same item held in itemNfe.
                            i.setNaturezaRendimento(nfee.getItemNotaTerceiros().get(0).getNaturezaRendimento());

                            item.getItensNotas().add(i);
                            break;
                        }
                }
                // Runs when no earlier IRRF or retention note had this empresa and person. The
                // values are computed as in the match branch above, so a change to one branch must
                // be made in both.
                if (!achou) {
                    ItemReinf4020 item = new ItemReinf4020();
                    item.setEmpresa(nfee.getEmpresa());
                    item.setPessoa(nfee.getUnidadeFatFornecedor().getPessoa());

                    ItemReinfNotas4020 i = new ItemReinfNotas4020();
                    i.setNotaTerceiros(nfee);
                    i.setItemReinf(item);

                    // calcula as outras retenções =========================================================================
                    if (itemNfe.getItemNotaLivroFiscal().getPercRedLei10833() == 0) {
                        i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal());
                    } else {
                        i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal() - ((nfee.getValoresNfTerceiros().getValorTotal() * itemNfe.getItemNotaLivroFiscal().getPercRedLei10833()) / 100.0));
                    }
                    i.setValorAgregado(nfee.getValoresNfTerceiros().getValorLei10833());

                    i.setBaseCofins(nfee.getValoresNfTerceiros().getValorTotal());
                    i.setValorCofins(nfee.getValoresNfTerceiros().getValorCofinsST());

                    i.setBaseCsll(nfee.getValoresNfTerceiros().getValorTotal());
                    i.setValorCsll(nfee.getValoresNfTerceiros().getValorContSoc());

                    i.setBasePis(nfee.getValoresNfTerceiros().getValorTotal());
                    i.setValorPis(nfee.getValoresNfTerceiros().getValorPisSt());

                    i.setNaturezaRendimento(nfee.getItemNotaTerceiros().get(0).getNaturezaRendimento());

                    item.getItensNotas().add(i);
                    itens.add(item);
                }
            }
        }

        // Items appear in discovery order: IRRF-derived items first, then those added by the
        // chosen second source.
        return itens;
    }

    /**
     * Adds one new ItemReinf4020 per settled PIS/COFINS baixa without merging into existing items,
     * so one person can own several items in the result.
     */
    private void criarApuracaoValores4020Impostos(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, List<ItemReinf4020> itens) {
        // Filters on the group of the settled title's empresa, the settlement date of the baixa
        // group, a service document model on the baixa, and the legal-person type on the
        // PIS/COFINS title's person. The join through infPagamentoNfTerceiros keeps only titles
        // tied to third-party payment info.
        List<BaixaTituloPisCofins> listBaixaTitulosPisCofins = CoreBdUtil.getInstance().getSession()
                .createQuery("SELECT b " +
                        "FROM       BaixaTituloPisCofins    b " +
                        "INNER JOIN b.baixaTitulo           a " +
                        "INNER JOIN a.titulo                t " +
                        "INNER JOIN t.empresa               e " +
                        "INNER JOIN e.empresaDados          m " +
                        "INNER JOIN m.grupoEmpresa          g " +
                        "INNER JOIN a.grupoDeBaixaFormas    u " +
                        "INNER JOIN u.grupoDeBaixa          p " +
                        "INNER JOIN b.modeloDocFiscal       o " +
                        "INNER JOIN b.tituloPisCofins       i " +
                        "INNER JOIN i.titulo                s " +
                        "INNER JOIN s.pessoa                x " +
                        "INNER JOIN x.complemento           l " +
                        "INNER JOIN s.infPagamentoNfTerceiros ip " +
                        "WHERE g                      = :grupoEmpresa " +
                        "AND   p.dataLiquidacao     BETWEEN :dataInicial " +
                        " AND :dataFinal " +
                        "AND   o.modeloServico            = :sim " +
                        "AND   l.tipoPessoa               = :tipoPessoa")
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("sim", EnumConstantsMentorSimNao.SIM.getValue())
                .setShort("tipoPessoa", EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())
                .list();

        // Nothing is added when the query returns no rows.
        if (ToolMethods.isWithData(listBaixaTitulosPisCofins)) {
            for (BaixaTituloPisCofins baixaTituloPisCofins : listBaixaTitulosPisCofins) {
                ItemReinf4020 itemReinf4020 = new ItemReinf4020();
                // The item's pessoa and empresa come from the settled title, while the link's note
                // and pessoa are reached through that title's payment info.
                itemReinf4020.setPessoa(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getPessoa());
                itemReinf4020.setEmpresa(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getEmpresa());

                ItemReinfNotas4020 itemReinfNotas4020 = new ItemReinfNotas4020();
                itemReinfNotas4020.setNotaTerceiros(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros());
                itemReinfNotas4020.setPessoa(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa());

                // Bases and values are copied as stored on the baixa. No IRRF fields are set on
                // this path.
                itemReinfNotas4020.setBaseCsll(baixaTituloPisCofins.getValorBCCsll());
                itemReinfNotas4020.setValorCsll(baixaTituloPisCofins.getValorCsll());

                itemReinfNotas4020.setBaseCofins(baixaTituloPisCofins.getValorBCCofins());
                itemReinfNotas4020.setValorCofins(baixaTituloPisCofins.getValorCofins());

                itemReinfNotas4020.setBasePis(baixaTituloPisCofins.getValorBCPis());
                itemReinfNotas4020.setValorPis(baixaTituloPisCofins.getValorPis());

                itemReinfNotas4020.setBaseAgregado(baixaTituloPisCofins.getValorBCLei10833());
                itemReinfNotas4020.setValorAgregado(baixaTituloPisCofins.getValorLei10833());
                itemReinfNotas4020.setNaturezaRendimento(baixaTituloPisCofins.getNatRendReinf());

                itemReinfNotas4020.setItemReinf(itemReinf4020);
                itemReinf4020.getItensNotas().add(itemReinfNotas4020);

                itens.add(itemReinf4020);
            }
        }
    }

    /**
     * Rebuilds the note links of one existing 4020 item inside vo, found by identificador, and
     * returns the same vo. If no item matches, vo comes back unchanged after the query has run.
     */
    public ApuracaoReinf reprocessarValores4020(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, R1000 reinf1000,
                                                OpcoesContabeis opcoesContabeis, ItemReinf4020 itemReinf4020Referencia, ApuracaoReinf vo) {
        // deletar os itens existentes e recarregar a lista...

        String hqlIrrf = " select distinct nt From NotaFiscalTerceiros nt "
                + " inner join nt.infPagamentoNfTerceiros inf "
                + " inner join inf.titulos titulo "
                + " inner join nt.unidadeFatFornecedor uff "
                + " inner join uff.pessoa p "
                + " inner join p.complemento c "
                + " inner join uff.fornecedor f "
                + " inner join nt.itemNotaTerceiros int "
                + " inner join int.modeloFiscal mf "
                + " inner join nt.modeloDocFiscal mdf "
                + " where "
                + "   ((nt.valoresNfTerceiros.valorIrrf > 0 ) and ( nt.dataEmissao between :dataInicial and :dataFinal  ) "
                + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and nt.unidadeFatFornecedor.pessoa = :pessoa) "
                + " or ((nt.valoresNfTerceiros.valorIrrf = 0 ) "
                + " and ( nt.dataEmissao between :dataInicial and :dataFinal  ) "
                + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and CHAR_LENGTH(c.cnpj) = 14 "
                + " and (f.tipoEpp = :nao) "
                + " and mf.reinfNaturezaRendimento is not null "
                + " and ((mf.tipoIRRF = :tipoIrrfCalcular) or (mf.tipoIRRF = :tipoIrrfHabilitar))"
                + " and nt.unidadeFatFornecedor.pessoa = :pessoa)";

        List<NotaFiscalTerceiros> ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hqlIrrf)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setShort("modeloServico", EnumConstantsMentorSimNao.SIM.getValue())
                .setShort("nao", EnumConstantsMentorSimNao.NAO.getValue())
                .setShort("tipoIrrfCalcular", (short) 1)
                .setShort("tipoIrrfHabilitar", (short) 2)
                .setEntity("pessoa", itemReinf4020Referencia.getPessoa())
                .list();

        // The reference item supplies only the person and identificador; the empresa used below
        // comes from the matching item in vo.
        for (ItemReinf4020 itemReinf4020 : vo.getItensReinf4020()) {
            if (ToolMethods.isEquals(itemReinf4020.getIdentificador(), itemReinf4020Referencia.getIdentificador())) {
                // The old list is emptied before the new one is set, so any holder of the old
                // collection also sees it empty.
                itemReinf4020.getItensNotas().clear();
                itemReinf4020.setItensNotas(new ArrayList<>());
                // adicionar as notas de servico da mesma empresa do item. =================================
                for (NotaFiscalTerceiros nfe : ret) {
                    if (ToolMethods.isEquals(itemReinf4020.getEmpresa(), nfe.getEmpresa())) {
                        ItemReinfNotas4020 i = new ItemReinfNotas4020();
                        i.setNotaTerceiros(nfe);
                        i.setItemReinf(itemReinf4020);

                        // calcula o IRRF ===============================
                        i.setBaseIrrf(nfe.getValoresNfTerceiros().getValorTotal());
                        i.setValorIrrf(nfe.getValoresNfTerceiros().getValorIrrf());
                        i.setNaturezaRendimento(nfe.getItemNotaTerceiros().get(0).getNaturezaRendimento());

                        itemReinf4020.getItensNotas().add(i);
                    }
                }

                // checar a regra da geracao if parcelas não apuradas ===================================
                if (ToolMethods.isEquals(opcoesContabeis.getTipoGeracaoTitulosImpostosRetidos(),
                        EnumConstGeracaoTitulosImpostosRetidos.GERAR_TITULO_APURACAO_REINF.getValue())) {

                    // Both second sources append to this item instead of creating items. The baixa
                    // path filters by the item's person only, while the other path also requires
                    // the item's empresa.
                    reprocessarApuracaoValores4020Impostos(grupoEmpresa, dataInicial, dataFinal, itemReinf4020);

                } else {

                    reprocessarApuracaoValores4020OutrasRetencoes(dataInicial, dataFinal, grupoEmpresa, reinf1000, itemReinf4020);
                }
                // Identificadores are treated as unique, so later items are not examined.
                break;
            }
        }

        return vo;
    }

    /**
     * Appends the period's settled PIS/COFINS baixas for the item's person to the given item,
     * instead of creating new items as in the first pass. Like the first pass, this query
     * requires the infPagamentoNfTerceiros join.
     */
    private void reprocessarApuracaoValores4020Impostos(GrupoEmpresa grupoEmpresa, Date dataInicial, Date dataFinal, ItemReinf4020 itemReinf4020) {
        // Same baixa filter as the first pass, plus the PIS/COFINS title's person must equal the
        // item's person. The item's empresa is not compared, so baixas of any empresa in the group
        // for that person are appended.
        List<BaixaTituloPisCofins> listBaixaTitulosPisCofins = CoreBdUtil.getInstance().getSession()
                .createQuery("SELECT b " +
                        "FROM       BaixaTituloPisCofins    b " +
                        "INNER JOIN b.baixaTitulo           a " +
                        "INNER JOIN a.titulo                t " +
                        "INNER JOIN t.empresa               e " +
                        "INNER JOIN e.empresaDados          m " +
                        "INNER JOIN m.grupoEmpresa          g " +
                        "INNER JOIN a.grupoDeBaixaFormas    u " +
                        "INNER JOIN u.grupoDeBaixa          p " +
                        "INNER JOIN b.modeloDocFiscal       o " +
                        "INNER JOIN b.tituloPisCofins       i " +
                        "INNER JOIN i.titulo                s " +
                        "INNER JOIN s.pessoa                x " +
                        "INNER JOIN x.complemento           l " +
                        "INNER JOIN s.infPagamentoNfTerceiros ip " +
                        "WHERE g                      = :grupoEmpresa " +
                        "AND   p.dataLiquidacao     BETWEEN :dataInicial " +
                        " AND :dataFinal " +
                        "AND   o.modeloServico            = :sim " +
                        "AND   l.tipoPessoa               = :tipoPessoa " +
                        "AND   x                          = :pessoa")
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setShort("sim", EnumConstantsMentorSimNao.SIM.getValue())
                .setShort("tipoPessoa", EnumConstTipoPessoaComplementar.JURIDICA.getEnumId())
                .setEntity("pessoa", itemReinf4020.getPessoa())
                .list();

        // One link per baixa is appended after the IRRF links already placed in the rebuilt list.
        if (ToolMethods.isWithData(listBaixaTitulosPisCofins)) {
            for (BaixaTituloPisCofins baixaTituloPisCofins : listBaixaTitulosPisCofins) {
                // The note and pessoa are read through the settled title's payment info, as in
                // criarApuracaoValores4020Impostos.
                ItemReinfNotas4020 itemReinfNotas4020 = new ItemReinfNotas4020();
                itemReinfNotas4020.setNotaTerceiros(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros());
                itemReinfNotas4020.setPessoa(baixaTituloPisCofins.getBaixaTitulo().getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa());

                itemReinfNotas4020.setBaseCsll(baixaTituloPisCofins.getValorBCCsll());
                itemReinfNotas4020.setValorCsll(baixaTituloPisCofins.getValorCsll());

                itemReinfNotas4020.setBaseCofins(baixaTituloPisCofins.getValorBCCofins());
                itemReinfNotas4020.setValorCofins(baixaTituloPisCofins.getValorCofins());

                itemReinfNotas4020.setBasePis(baixaTituloPisCofins.getValorBCPis());
                itemReinfNotas4020.setValorPis(baixaTituloPisCofins.getValorPis());

                itemReinfNotas4020.setBaseAgregado(baixaTituloPisCofins.getValorBCLei10833());
                itemReinfNotas4020.setValorAgregado(baixaTituloPisCofins.getValorLei10833());
                itemReinfNotas4020.setNaturezaRendimento(baixaTituloPisCofins.getNatRendReinf());

                // The link points back to the existing item, so it joins that item's collection
                // rather than a new item.
                itemReinfNotas4020.setItemReinf(itemReinf4020);
                itemReinf4020.getItensNotas().add(itemReinfNotas4020);
            }
        }
    }

    /**
     * Appends Lei 10833 and social contribution notes of the item's person and empresa to the
     * given item. As in the first pass, only the earliest title of the payment info must fall due
     * in the period.
     */
    private void reprocessarApuracaoValores4020OutrasRetencoes(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, R1000 reinf1000, ItemReinf4020 itemReinf4020) {
        // lei 10833 e contribuição social... ================================
        String hqlOutrasRetencoes = " select distinct nt From NotaFiscalTerceiros nt "
                + " inner join nt.infPagamentoNfTerceiros inf "
                + " inner join inf.titulos titulo "
                + " where "
                + "   (  nt.valoresNfTerceiros.valorLei10833 > 0 or nt.valoresNfTerceiros.valorContSoc > 0 ) "
                + " and nt.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                + " and titulo.dataVencimento = ( "
                + "     select min(t2.dataVencimento) "
                + "     from Titulo t2 "
                + "     where t2.infPagamentoNfTerceiros = inf "
                + " ) "
                + " and (titulo is not null and titulo.dataVencimento between :dataInicial and :dataFinal and "
                + " titulo.pessoa = nt.unidadeFatFornecedor.fornecedor.pessoa)"
                + " and nt.modeloDocFiscal.modeloServico = :modeloServico "
                + " and nt.unidadeFatFornecedor.pessoa.complemento.tipoPessoa != 0 "
                + " and nt.unidadeFatFornecedor.pessoa = :pessoa";

        // buscar as notas de servico conforme os parametros da tela. ===========================
        List<NotaFiscalTerceiros> ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hqlOutrasRetencoes)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setEntity("pessoa", itemReinf4020.getPessoa())
                .setShort("modeloServico", (short) 1)
                .list();

        // With no not-exists check in the query, notes already linked to any item are returned
        // again and appended, matching the rebuild done by reprocessarValores4020.
        for (NotaFiscalTerceiros nfee : ret) {
            // The query filters by person only; this check keeps just the notes of the item's
            // empresa.
            if (ToolMethods.isEquals(itemReinf4020.getEmpresa(), nfee.getEmpresa())) {
                // The first note item supplies the Lei 10833 reduction percent for the whole note.
                ItemNotaTerceiros itemNfe = nfee.getItemNotaTerceiros().get(0); // SEMPRE PEGAR O PRIMEIRO..

                ItemReinfNotas4020 i = new ItemReinfNotas4020();
                i.setNotaTerceiros(nfee);
                i.setItemReinf(itemReinf4020);

                // calcula as outras retenções ======================================================
                if (itemNfe.getItemNotaLivroFiscal().getPercRedLei10833() == 0) {
                    // With a zero reduction the base is the full total; otherwise a total of
                    // 500.00 with reduction 20 gives 500.00 - 100.00 = 400.00.
                    i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal());
                } else {
                    i.setBaseAgregado(nfee.getValoresNfTerceiros().getValorTotal() - ((nfee.getValoresNfTerceiros().getValorTotal() * itemNfe.getItemNotaLivroFiscal().getPercRedLei10833()) / 100.0));
                }

                i.setValorAgregado(nfee.getValoresNfTerceiros().getValorLei10833());

                // Bases and values follow the other-retention pass of apuracaoValores4020, so the
                // two must change together.
                i.setBaseCofins(nfee.getValoresNfTerceiros().getValorTotal());
                i.setValorCofins(nfee.getValoresNfTerceiros().getValorCofinsST());

                i.setBaseCsll(nfee.getValoresNfTerceiros().getValorTotal());
                i.setValorCsll(nfee.getValoresNfTerceiros().getValorContSoc());

                i.setBasePis(nfee.getValoresNfTerceiros().getValorTotal());
                i.setValorPis(nfee.getValoresNfTerceiros().getValorPisSt());

                i.setNaturezaRendimento(nfee.getItemNotaTerceiros().get(0).getNaturezaRendimento());

                // Appended after the IRRF links that reprocessarValores4020 placed on the item.
                itemReinf4020.getItensNotas().add(i);
            }
        }
    }
}

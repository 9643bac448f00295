/*
 * Groups service documents into EFD-Reinf 2020 items. Two HQL lookups fetch RPS records and own
 * fiscal notes in the period that are not yet linked to an ItemReinfNotas2020. apurarItens2020
 * then places each document in one shared list of groups, keyed by client person, work indicator,
 * contract indicator, CNO and company. A note can join a group that an RPS created earlier.
 */
package selverio.service.impl.reinf;

import selverio.model.vo.CadastroNacionalObra;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemReinf2020;
import selverio.model.vo.ItemReinfNotas2020;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Rps;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityApuracaoReinf2020 {

    /**
     * Returns new, unsaved ItemReinf2020 groups. Each group holds one ItemReinfNotas2020 per
     * document, and each of those points back to its group.
     */
    public List apurarItens2020(Date dataInicio, Date dataFinal, GrupoEmpresa grupoEmpresa, Boolean filtrarNotasRetidas) {
        // RPS records are grouped before notes, so groups created from RPS are already in the list
        // when the notes are matched.
        List<Rps> listaRps = findRps(dataInicio, dataFinal, grupoEmpresa, filtrarNotasRetidas);
        List<NotaFiscalPropria> listaNotas = findNotas(dataInicio, dataFinal, grupoEmpresa, filtrarNotasRetidas);
        List<ItemReinf2020> itens = new ArrayList<>();
        for (Rps rps : listaRps) {
            Boolean achou = false;
            // An RPS without dadosObra is left out of every group. Notes have no equivalent check.
            if (rps.getDadosObra() != null) {
                Short indicadorObra = rps.getDadosObra().getInformarDadosObra();
                // A null indicator becomes 0, so the equals calls in the matching loop can run. A
                // null value and an explicit 0 therefore fall into the same group.
                if (indicadorObra == null) {
                    indicadorObra = (short) 0;
                }
                Short indicadorEmpreitada = rps.getDadosObra().getTipoObraConstrucao();
                if (indicadorEmpreitada == null) {
                    indicadorEmpreitada = (short) 0;
                }
                CadastroNacionalObra cno = rps.getDadosObra().getCadastroNacionalObra();
                // A linear scan where the first matching group wins. For example, two RPS for the
                // same tomador, company, indicators and CNO produce one group holding two entries.
                for (ItemReinf2020 item : itens) {
                    // The CNO must match exactly, null included, so a document without one only
                    // joins a group that has no CNO either.
                    if (item.getPessoa().equals(rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa())
                            && item.getIndicadorObra().equals(indicadorObra)
                            && item.getIndicadorEmpreitada().equals(indicadorEmpreitada)
                            && (cno == null ? item.getCno() == null : cno.equals(item.getCno()))
                            && item.getEmpresa().equals(rps.getEmpresa())) {
                        ItemReinfNotas2020 ii = new ItemReinfNotas2020();
                        ii.setRps(rps);
                        ii.setItemReinf2020(item);
                        item.getItens().add(ii);
                        achou = true;
                        break;
                    }
                }
                // With no match, a new group is created from this document's key values, and the
                // document becomes its first entry.
                if (!achou) {
                    ItemReinf2020 i = new ItemReinf2020();
                    i.setPessoa(rps.getUnidadeTomPrestRPS().getTomadorPrestadorRPS().getPessoa());
                    i.setIndicadorObra(indicadorObra);
                    i.setIndicadorEmpreitada(indicadorEmpreitada);
                    i.setCno(cno);
                    i.setEmpresa(rps.getEmpresa());
                    ItemReinfNotas2020 ii = new ItemReinfNotas2020();
                    ii.setRps(rps);
                    ii.setItemReinf2020(i);
                    i.getItens().add(ii);
                    itens.add(i);
                }
            }
        }

        // This is the same grouping as for RPS, but the person comes from the note's billing
        // client. The CNO and indicators are read directly from the note.
        for (NotaFiscalPropria n : listaNotas) {
            Boolean achou = false;
            Short indicadorObra = n.getInformarNotaObra();
            if (indicadorObra == null) {
                indicadorObra = (short) 0;
            }
            Short indicadorEmpreitada = n.getTipoObraConstrucao();
            if (indicadorEmpreitada == null) {
                indicadorEmpreitada = (short) 0;
            }

            CadastroNacionalObra cno = n.getCadastroNacionalObra();
            for (ItemReinf2020 item : itens) {
                if (item.getPessoa().equals(n.getUnidadeFatCliente().getCliente().getPessoa())
                        && item.getIndicadorObra().equals(indicadorObra)
                        && item.getIndicadorEmpreitada().equals(indicadorEmpreitada)
                        && (cno == null ? item.getCno() == null : cno.equals(item.getCno()))
                        && item.getEmpresa().equals(n.getEmpresa())) {
                    ItemReinfNotas2020 ii = new ItemReinfNotas2020();
                    ii.setNotaPropria(n);
                    ii.setItemReinf2020(item);
                    item.getItens().add(ii);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                ItemReinf2020 i = new ItemReinf2020();
                i.setPessoa(n.getUnidadeFatCliente().getCliente().getPessoa());
                i.setIndicadorObra(indicadorObra);
                i.setIndicadorEmpreitada(indicadorEmpreitada);
                i.setCno(cno);
                i.setEmpresa(n.getEmpresa());
                ItemReinfNotas2020 ii = new ItemReinfNotas2020();
                ii.setNotaPropria(n);
                ii.setItemReinf2020(i);
                i.getItens().add(ii);
                itens.add(i);
            }
        }
        return itens;
    }

    private List<Rps> findRps(Date dataInicio, Date dataFinal, GrupoEmpresa grupoEmpresa, Boolean filtrarNotasRetidas) {
        // The not-exists clause leaves out RPS already referenced by a stored ItemReinfNotas2020,
        // so a repeated run only picks up documents that have not been linked. RPS whose status
        // equals the value bound to cancelado are left out.
        String hql = " from Rps rps  "
                + "where rps.dataEmissao between :dataInicial and :dataFinal  "
                + "and rps.empresa.empresaDados.grupoEmpresa = :grupoEmpresa  "
                + "and rps.status <> :cancelado"
                + " and not exists(select i.identificador "
                + "               from ItemReinfNotas2020 i "
                + "                where i.rps.identificador = rps.identificador)";
        // Unboxing filtrarNotasRetidas requires a non-null value. When it is true, only RPS with
        // positive INSS are kept.
        if (filtrarNotasRetidas) {
            hql += " and rps.valorInss > 0";
        }

        // Hibernate's setDate binds only the date part, and BETWEEN includes both ends of the
        // range.
        List ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setDate("dataInicial", dataInicio)
                .setDate("dataFinal", dataFinal)
                .setShort("cancelado", (short) 2)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .list();
        // An empty result is replaced by a new ArrayList before it is returned.
        if (ret != null && ret.isEmpty()) {
            return new ArrayList<>();
        }
        return ret;
    }

    private List<NotaFiscalPropria> findNotas(Date dataInicio, Date dataFinal, GrupoEmpresa grupoEmpresa, Boolean filtrarNotasRetidas) {
        // Selects service-model notes in the group and period, excluding the three situation codes
        // bound below and any note already linked to an ItemReinfNotas2020.
        String hql = " from NotaFiscalPropria n  "
                + "where n.dataEmissaoNota between :dataInicial and :dataFinal  "
                + "and n.empresa.empresaDados.grupoEmpresa = :grupoEmpresa  "
                + "and (n.situacaoDocumento.codigo <> :cod2 "
                + "and n.situacaoDocumento.codigo <> :cod3  "
                + "and n.situacaoDocumento.codigo <> :cod4) "
                + "and n.modeloDocFiscal.modeloServico = :modeloServico"
                + " and not exists(select i.identificador"
                + "                from ItemReinfNotas2020 i "
                + "                where i.notaPropria.identificador = n.identificador)";
        if (filtrarNotasRetidas) {
            hql += " and n.valoresNfPropria.valorInss > 0";
        }
        List ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setDate("dataInicial", dataInicio)
                .setDate("dataFinal", dataFinal)
                .setEntity("grupoEmpresa", grupoEmpresa)
                .setShort("modeloServico", (short) 1)
                .setString("cod2", "02")
                .setString("cod3", "03")
                .setString("cod4", "04").list();
        // An empty result returns early, which skips the CNPJ loop.
        if (ret != null && ret.isEmpty()) {
            return new ArrayList<>();
        }
        // apenas notas de clientes com CNPJ
        List<NotaFiscalPropria> nt = new ArrayList<>();
        // A note is kept only when its client's CNPJ has data and is exactly 14 characters long. A
        // note whose CNPJ is 11 characters long is dropped, for example.
        for (Object object : ret) {
            NotaFiscalPropria nota = (NotaFiscalPropria) object;
            if (ToolMethods.isStrWithData(nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj())
                    && nota.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnpj().length() == 14) {
                nt.add(nota);
            }
        }
        return nt;
    }
}

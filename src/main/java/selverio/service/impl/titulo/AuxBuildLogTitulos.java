/*
 * Collects the change history of one Titulo from three sources and returns it as one list of maps,
 * newest first. buildLogs runs three collectors in turn. Each queries one DAO through
 * CoreDAOFactory and appends one map per record to the shared list, using the keys "operacao",
 * "data" and "descricao", where "operacao" is a fixed prefix plus the record's identifier. Once
 * all three have run, the list is sorted on the "data" value, and every buildLogs call queries
 * afresh.
 */
package selverio.service.impl.titulo;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.BorderoTitulos;
import selverio.model.vo.ItemAltBoletoHist;
import selverio.model.vo.LogTitulos;
import selverio.model.vo.Titulo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;

class AuxBuildLogTitulos {

    /**
     * The title whose history is built; it is set once in the constructor and passed to each DAO
     * lookup.
     */
    private final Titulo titulo;

    public AuxBuildLogTitulos(Titulo titulo) {
        this.titulo = titulo;
    }

    /**
     * Collections.sort is stable, so records with equal dates keep their insertion order: log
     * entries first, then bordero entries, then boleto entries.
     */
    public List<HashMap> buildLogs() {
        List<HashMap> logAlteracoes = new ArrayList<>();
        verificaLogTitulos(titulo, logAlteracoes);
        verificaBorderoTitulo(titulo, logAlteracoes);
        verificaBoletoTitulo(titulo, logAlteracoes);
        // Sorts newest first. Entries with a null "data" are placed after all dated entries.
        Collections.sort(logAlteracoes, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                HashMap item1 = (HashMap) o1;
                HashMap item2 = (HashMap) o2;
                if ((item1.get("data") != null) && (item2.get("data") != null)) {
                    Date vlr1 = (Date) item1.get("data");
                    Date vlr2 = (Date) item2.get("data");
                    // The arguments are swapped relative to natural order, so the later date
                    // compares as smaller and comes first in the list.
                    int ret = vlr2.compareTo(vlr1);
                    return ret;
                } else if (item1.get("data") != null) {
                    return -1;
                } else if (item2.get("data") != null) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return logAlteracoes;
    }

    private void verificaLogTitulos(Titulo titulo, List<HashMap> logAlteracoes) {

        // Each LogTitulos found becomes one entry dated by its registration date; a null or empty
        // result adds nothing.
        List<LogTitulos> listLogTitulos = CoreDAOFactory.getInstance().getDAOLogTitulos().findLogTitulos(titulo);
        if ((listLogTitulos != null) && (!listLogTitulos.isEmpty())) {
            for (LogTitulos l : listLogTitulos) {
                HashMap log = new HashMap();
                log.put("operacao", "Log Titulo: " + l.getIdentificador());
                log.put("data", l.getDataCadastro());
                log.put("descricao", getDescricaoLogTitulo(l));
                logAlteracoes.add(log);
            }
        }
    }

    private void verificaBorderoTitulo(Titulo titulo, List<HashMap> logAlteracoes) {

        // Bordero entries take the bordero date and a fixed description that is the same text for
        // every bordero.
        List<BorderoTitulos> listBorderoTitulos = CoreDAOFactory.getInstance().getDAOBorderoTitulos().getItensBorderoCobranca(titulo);
        if ((listBorderoTitulos != null) && (!listBorderoTitulos.isEmpty())) {
            for (BorderoTitulos bt : listBorderoTitulos) {

                HashMap log = new HashMap();
                log.put("operacao", "Borderô Titulo: " + bt.getIdentificador());
                log.put("data", bt.getDataBordero());
                log.put("descricao", getDescricaoBorderoTitulo(bt));
                logAlteracoes.add(log);
            }
        }
    }

    private void verificaBoletoTitulo(Titulo titulo, List<HashMap> logAlteracoes) {

        // The boleto change item's own observation text is used unchanged as the description, and
        // its change date is the sort key.
        List<ItemAltBoletoHist> itens = CoreDAOFactory.getInstance().getDAOBoletoTitulo().findItensAltBoleto(titulo);
        for (ItemAltBoletoHist bt : itens) {
            HashMap log = new HashMap();
            log.put("operacao", "Boleto Titulo: " + bt.getIdentificador());
            log.put("data", bt.getDataAlteracao());
            log.put("descricao", bt.getObservacao());
            logAlteracoes.add(log);
        }
    }

    private String getDescricaoBorderoTitulo(BorderoTitulos bt) {
        String inf = "";

        inf += "Emissão do Borderô ";

        return inf;
    }

    /**
     * Produces "motivo, tipo, Usuário: nome". A null motivo is concatenated as the text "null",
     * while a null tipo, usuario, usuarioBasico or pessoa throws NullPointerException.
     */
    private String getDescricaoLogTitulo(LogTitulos l) {
        String inf = "";

        inf += l.getMotivo() + ", ";
        inf += l.getTipoAlteracaoTitulo().toString()+ ", ";
        inf += "Usuário: " + l.getUsuario().getUsuarioBasico().getPessoa().getNome();

        return inf;
    }

    private String getDescricaoBoletoTitulo(BoletoTitulo bt) {
        String inf = "";

        inf += "Emissão do Boleto ";

        return inf;
    }
}

/*
 * Loads one version of a BI repository and turns it into the DTO used by the BI import. One HQL
 * query finds the version by its own number, the repository's version number and the import's
 * local serial. The DTO is then filled from that version, its repository and the repository's
 * import record. A version that is not found fails with ExceptionService and does not return null.
 */
package com.touchcomp.basementorservice.service.impl.versaorepositoriobi;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;
import com.touchcomp.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Nodo;
import selverio.model.vo.RepositorioBi;
import selverio.model.vo.VersaoRepositorioBI;

/**
 * The versions of the BI repository (VersaoRepositorioBI).
 */
@Service
public class ServiceVersaoRepositorioBIImpl extends ServiceGenericEntityImpl<VersaoRepositorioBI> {

    public ServiceVersaoRepositorioBIImpl() {
        super(VersaoRepositorioBI.class);
    }

    /**
     * The complete version numeroVersao of the repository version numeroVersaoRep of the BI with
     * the given serial, as the BI import takes it: serial, numbers, control number, BI type,
     * the BI file (the stored content as text) and the nodes of the repository.
     */
    public DTOVersaoBICompleto getVersaoBI(String serialBI, Long numeroVersaoRep, Long numeroVersao) throws ExceptionService {
        Query<VersaoRepositorioBI> q = query("from VersaoRepositorioBI v where v.numeroVersao = :numeroVersao"
                + " and v.repositorioBI.numeroVersao = :numeroVersaoRep and v.repositorioBI.importacaoBi.serialLocalBI = :serial");
        // The Long arguments are passed as int values, and a null stays null; intValue truncates
        // numbers outside the int range.
        q.setParameter("numeroVersao", numeroVersao != null ? numeroVersao.intValue() : null);
        q.setParameter("numeroVersaoRep", numeroVersaoRep != null ? numeroVersaoRep.intValue() : null);
        q.setParameter("serial", serialBI);
        VersaoRepositorioBI ver = first(q);
        if (ver == null) {
            throw new ExceptionService("Versao " + numeroVersao + "/" + numeroVersaoRep + " do BI " + serialBI + " nao encontrada no repositorio.");
        }
        RepositorioBi rep = ver.getRepositorioBI();
        DTOVersaoBICompleto dto = new DTOVersaoBICompleto();
        dto.setSerialBI(rep.getImportacaoBi().getSerialLocalBI());
        // numeroBI carries the repository's identifier, not a version number.
        dto.setNumeroBI(rep.getIdentificador());
        dto.setNumeroVersao(ver.getNumeroVersao().longValue());
        dto.setNumeroVersaoRep(rep.getNumeroVersao().longValue());
        dto.setNumeroControle(rep.getImportacaoBi().getNumeroControle());
        // A repository without a BI type is sent as "0".
        dto.setTipoClassificacaoBI(rep.getTipoBi() != null ? rep.getTipoBi().toString() : "0");
        // The stored content becomes text through the String constructor; when there is no
        // content, the file field stays null.
        dto.setArquivoBI(ver.getConteudoBI() != null ? new String(ver.getConteudoBI()) : null);
        List<Long> nodos = new ArrayList<>();
        // A null node collection gives an empty list, never null; otherwise the identifiers keep
        // the collection's iteration order.
        if (rep.getNodos() != null) {
            for (Nodo n : rep.getNodos()) {
                nodos.add(n.getIdentificador());
            }
        }
        dto.setNodos(nodos);
        return dto;
    }
}

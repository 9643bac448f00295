package com.touchcomp.basementorservice.service.impl.paramtribcbsibs;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.Empresa;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.Ncm;
import selverio.model.vo.ParamTribCbsIbsClass;
import selverio.model.vo.UnidadeFatTomPrestRPS;

/**
 * The tax reform (CBS, IBS and IS) parametrizations: finds the one that applies to a document.
 */
@Service
public class ServiceParamTribCbsIbsImpl extends ServiceGenericEntityImpl<ParamTribCbsIbsClass> {

    public ServiceParamTribCbsIbsImpl() {
        super(ParamTribCbsIbsClass.class);
    }

    /**
     * The parametrization of an item of an own invoice: in force on the date (start on or before
     * it, no end or an end on or after it), of the company or of every company, and of the nature
     * of operation and the NCM or of any. The most specific one wins (company, then nature of
     * operation, then NCM), then the latest start. Null when none applies.
     */
    public ParamTribCbsIbsClass getParametrizacao(Date data, Empresa empresa, NaturezaOperacao naturezaOperacao, Ncm ncm) {
        // Rows with an NBS are left out here, so a service parametrization never applies to a
        // goods item.
        Query<ParamTribCbsIbsClass> q = query("from ParamTribCbsIbsClass p where p.dataInicial <= :data"
                + " and (p.dataFinal is null or p.dataFinal >= :data)"
                + " and (p.empresa is null or p.empresa = :empresa)"
                + " and (p.naturezaOperacao is null or p.naturezaOperacao = :nat)"
                + " and (p.ncm is null or p.ncm = :ncm)"
                + " and p.nbs is null"
                + " order by p.dataInicial desc, p.identificador desc");
        q.setParameter("data", data);
        q.setParameter("empresa", empresa);
        q.setParameter("nat", naturezaOperacao);
        q.setParameter("ncm", ncm);
        // Rows arrive with the latest start first, then the highest identifier, so a tie in
        // specificity resolves to that row.
        return maisEspecifica(q.list());
    }

    /**
     * The parametrization of an RPS/NFS-e: in force on the date, of the company or of every
     * company, and of the service's NBS code or of any NBS (a service-only parametrization has no
     * nature of operation or NCM). The taker's unit does not narrow the search: the service and
     * the company define the tax. Null when none applies.
     */
    public ParamTribCbsIbsClass getParametrizacaoRpsNFSe(Date data, Empresa empresa, UnidadeFatTomPrestRPS unidadeTomPrest, String nbs) {
        Query<ParamTribCbsIbsClass> q = query("from ParamTribCbsIbsClass p where p.dataInicial <= :data"
                + " and (p.dataFinal is null or p.dataFinal >= :data)"
                + " and (p.empresa is null or p.empresa = :empresa)"
                + " and p.naturezaOperacao is null and p.ncm is null"
                + " and (p.nbs is null or p.nbs = :nbs)"
                + " order by p.dataInicial desc, p.identificador desc");
        q.setParameter("data", data);
        q.setParameter("empresa", empresa);
        q.setParameter("nbs", nbs);
        return maisEspecifica(q.list());
    }

    private static ParamTribCbsIbsClass maisEspecifica(List<ParamTribCbsIbsClass> list) {
        ParamTribCbsIbsClass ret = null;
        int melhor = -1;
        for (ParamTribCbsIbsClass p : list) {
            // Company 8 outweighs nature plus NCM/NBS (4 + 2), and the nature outweighs the
            // NCM/NBS. Example: company + NCM = 10 beats nature + NCM = 6.
            int peso = (p.getEmpresa() != null ? 8 : 0) + (p.getNaturezaOperacao() != null ? 4 : 0)
                    + (p.getNcm() != null || p.getNbs() != null ? 2 : 0);
            // Strictly greater keeps the first row of a tie. An empty list returns null.
            if (peso > melhor) {
                melhor = peso;
                ret = p;
            }
        }
        return ret;
    }
}

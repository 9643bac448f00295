/*
 * Join entity that links one RoteiroProducao to one GradeCor, with one row of
 * roteiro_producao_gr_cor per pair. It owns the id_roteiro_producao foreign key that
 * RoteiroProducao.getRoteiroProducaoGrCor maps by, so setting roteiroProducao here is what
 * attaches the row to a route. Both references are lazy, and the id comes from the
 * GEN_roteiro_producao_gr_cor sequence.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "roteiro_producao_gr_cor")
@QueryClassFinder(name = "Roteiro Produção Grade Cor")
@DinamycReportClass(name = "Roteiro Producao Grade Cor")
public class RoteiroProducaoGrCor implements Serializable {

    /**
     * There is no equals or hashCode override, so instances compare by Object identity. Two copies
     * of the same row are equal only inside one session, where the provider hands back the same
     * instance.
     */
    private Long identificador;
    private RoteiroProducao roteiroProducao;
    private GradeCor gradeCor;

    public RoteiroProducaoGrCor() {
    }

    @Id
    @Column(name = "ID_roteiro_producao_gr_cor", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_roteiro_producao_gr_cor")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Id. Roteiro Producao Grade Cor")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_roteiro_producao")
    @DinamycReportMethods(name = "Roteiro Producao")
    @ForeignKey(name = "FK_ROTEIRO_PROD_GR_COR_ROT_PROD")
    public RoteiroProducao getRoteiroProducao() {
        return roteiroProducao;
    }

    public void setRoteiroProducao(RoteiroProducao roteiroProducao) {
        this.roteiroProducao = roteiroProducao;
    }

    /**
     * Like roteiroProducao, this reference is lazy, so the GradeCor is read only when it is first
     * accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_ROTEIRO_PROD_GR_COR_GR_COR")
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }
}

/*
 * Maps a row of SALDO_EST_PROPRIO_DIA, a quantity recorded for one GradeCor, one Empresa and one
 * date. It has no report annotations and no equals or hashCode, so instances compare by Object
 * identity, and nothing here makes the combination of grade, company and date unique.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SALDO_EST_PROPRIO_DIA")
public class SaldoEstProprioDia implements Serializable {
    
    private Long identificador;
    private GradeCor gradeCor;
    private Empresa empresa;
    private Date dataSaldo;
    /**
     * Starts at 0.0 because SALDO_QTD is declared not null.
     */
    private Double quantidade = 0.0;
    
    @Id
    @Column(name = "ID_SALDO_EST_PROPRIO_DIA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SALDO_EST_PROPRIO_DIA")
    public Long getIdentificador() {
        return identificador;
    }
    
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    @ManyToOne
    @JoinColumn(name = "id_grade_cor")
    @ForeignKey(name = "FK_SALDO_EST_PROPRIO_DIA_GC")
    public GradeCor getGradeCor() {
        return gradeCor;
    }
    
    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }
    
    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @ForeignKey(name = "FK_SALDO_EST_PROPRIO_DIA_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }
    
    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
    
    /**
     * Stored in the column data as a date only, so the time of day is dropped, and two Dates on
     * the same day map to the same stored value.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data")
    public Date getDataSaldo() {
        return dataSaldo;
    }
    
    public void setDataSaldo(Date dataSaldo) {
        this.dataSaldo = dataSaldo;
    }
    
    @Column(name = "SALDO_QTD", scale = 15, precision = 6, nullable = false)
    public Double getQuantidade() {
        return quantidade;
    }
    
    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }
    
}

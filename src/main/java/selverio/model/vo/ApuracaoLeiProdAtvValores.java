/*
 * Maps one row of APURACAO_LEI_PROD_ATV_VLRS, pairing a FranquiaProdMaqExpressas with a
 * valorFranquia and a quantidade under a parent ApuracaoLeituraProdutosAtivos. Both references are
 * many-to-one joins loaded eagerly, and both amounts start at zero so their non-null columns have
 * a value on insert. As in ApuracaoIcmsDifalOrigemDestinoUF, the annotations sit on the getters,
 * so Hibernate uses property access, and equality and hashing rest on the sequence-generated
 * identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_LEI_PROD_ATV_VLRS")
@QueryClassFinder(name = "Apuracao Leitura Produtos Ativos Valores")
@DinamycReportClass(name = "Apuracao Leitura Produtos Ativos Valores")
public class ApuracaoLeiProdAtvValores implements Serializable{
    
    private Long identificador;
    private FranquiaProdMaqExpressas franquiaProdMaqExpressas;
    private Double valorFranquia; 
    private Double quantidade;
    private ApuracaoLeituraProdutosAtivos apuracaoLeituraProdutosAtivos;

     /**
      * Zero rather than null because both amount columns are mapped nullable = false; a caller
      * that never sets them inserts 0 and 0.
      */
     public ApuracaoLeiProdAtvValores() {
        valorFranquia = 0d;
        quantidade = 0d;
    }
    

    @Id
    @Column(name = "ID_APURACAO_LEI_PROD_ATV_VLRS", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_LEI_PROD_ATV_VLRS")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "ID_FRANQUIA_PROD_MAQ_EXPRESS")
    @DinamycReportMethods(name = "Franquia Produtos Maquinas Expressas")
        @ForeignKey(name = "FK_AP_LEI_PR_ATV_VAL_FRAN_MAQ_E")
 public FranquiaProdMaqExpressas getFranquiaProdMaqExpressas() {
        return franquiaProdMaqExpressas;
    }

    public void setFranquiaProdMaqExpressas(FranquiaProdMaqExpressas franquiaProdMaqExpressas) {
        this.franquiaProdMaqExpressas = franquiaProdMaqExpressas;
    }

    @Column(name = "VALOR_FRANQUIA", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Franquia")
    public Double getValorFranquia() {
        return valorFranquia;
    }

    public void setValorFranquia(Double valorFranquia) {
        this.valorFranquia = valorFranquia;
    }

    @Column(name = "QUANTIDADE", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * Also eager by default. This is the owning side of the link, so the parent's key written to
     * ID_APURACAO_LEITURA_PROD_ATV is whatever this field holds at flush.
     */
    @ManyToOne
    @JoinColumn(name = "ID_APURACAO_LEITURA_PROD_ATV")
    @DinamycReportMethods(name = "Apuracao Leitura Protudos Ativos Valores")
        @ForeignKey(name = "FK_AP_LEI_PR_ATV_VAL_AP_LE_PR_A")
    public ApuracaoLeituraProdutosAtivos getApuracaoLeituraProdutosAtivos() {
        return apuracaoLeituraProdutosAtivos;
    }

    public void setApuracaoLeituraProdutosAtivos(ApuracaoLeituraProdutosAtivos apuracaoLeituraProdutosAtivos) {
        this.apuracaoLeituraProdutosAtivos = apuracaoLeituraProdutosAtivos;
    }
      
    
    /**
     * Shows the bare identifier, for example 42, once one is assigned. Before that it falls back
     * to Object.toString, whose hex part comes from the overridden hashCode.
     */
    @Override
    public String toString() {
        return getIdentificador() != null ? getIdentificador().toString() : super.toString();
    }

    /**
     * Identifiers decide equality when both are set; otherwise the result is reference identity,
     * so a new unsaved instance equals only itself. Any argument of another type, or null, gives
     * false.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ApuracaoLeiProdAtvValores)) {
            return false;
        }
        ApuracaoLeiProdAtvValores castOther = (ApuracaoLeiProdAtvValores) other;

        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }

    }

    /**
     * Depends only on the identifier, so it moves from the single value HashCodeBuilder gives a
     * null id to an id-based value when the sequence assigns the key.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}

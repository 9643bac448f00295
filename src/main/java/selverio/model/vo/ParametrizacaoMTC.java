/*
 * Maps PARAMETRIZACAO_MTC as an entity holding an Empresa, two SituacaoPedidos references
 * (situacaoPedidosAprovada and situacaoPedidosReprovada), and two child lists of
 * ParametrizacaoMTCFrete and ParametrizacaoMTCSubEspecie rows. Each child row carries the foreign
 * key back through its own parametrizacaoMTC property and is saved or removed with this parent by
 * cascade. Equality uses the sequence-assigned identifier once both sides have one and falls back
 * to object identity before that.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PARAMETRIZACAO_MTC")
@DinamycReportClass(name = "Parametrizacao MTC")
public class ParametrizacaoMTC implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private SituacaoPedidos situacaoPedidosAprovada;
    private SituacaoPedidos situacaoPedidosReprovada;
    private List<ParametrizacaoMTCFrete> parametrizacaoMTCFrete = new ArrayList<ParametrizacaoMTCFrete>();
    private List<ParametrizacaoMTCSubEspecie> parametrizacaoMTCSubEspecie = new ArrayList<ParametrizacaoMTCSubEspecie>();
    private Empresa empresa;

    @Id
    @Column(name = "ID_PARAMETRIZACAO_MTC")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAMETRIZACAO_MTC")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "DATA_CADASTRO")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Optimistic-lock version stored in DATA_ATUALIZACAO; the provider refreshes it on each update
     * and rejects an update whose loaded value no longer matches the row.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * No fetch type is given, so the JPA default for many-to-one applies and the SituacaoPedidos
     * is loaded eagerly with this row; the same holds for the reprovada and Empresa references.
     */
    @ManyToOne
    @JoinColumn(name = "ID_sit_pedidos_aprovada")
    @DinamycReportMethods(name = "Situacao Pedidos Aprovada")
    @ForeignKey(name="FK_PARAM_MTC_SIT_PED_APROVADA")
    public SituacaoPedidos getSituacaoPedidosAprovada() {
        return situacaoPedidosAprovada;
    }

    public void setSituacaoPedidosAprovada(SituacaoPedidos situacaoPedidosAprovada) {
        this.situacaoPedidosAprovada = situacaoPedidosAprovada;
    }

    @ManyToOne
    @JoinColumn(name = "ID_sit_pedidos_reprovada")
    @DinamycReportMethods(name = "Situacao Pedidos Reprovada")
    @ForeignKey(name = "FK_PARAM_MTC_SIT_PED_REPROVADA")
    public SituacaoPedidos getSituacaoPedidosReprovada() {
        return situacaoPedidosReprovada;
    }

    public void setSituacaoPedidosReprovada(SituacaoPedidos situacaoPedidosReprovada) {
        this.situacaoPedidosReprovada = situacaoPedidosReprovada;
    }

    /**
     * Owned by ParametrizacaoMTCFrete.parametrizacaoMTC: an item added here is stored with that
     * link only if its own parametrizacaoMTC is set. ALL cascades save and delete, and
     * DELETE_ORPHAN deletes a row dropped from the list; the same rules apply to the sub-especie
     * list below.
     */
    @OneToMany(mappedBy = "parametrizacaoMTC")
    @DinamycReportMethods(name = "Parametrizacao MTC Frete")
    @Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
    public List<ParametrizacaoMTCFrete> getParametrizacaoMTCFrete() {
        return parametrizacaoMTCFrete;
    }

    /**
     * On a loaded entity edit the current list instead of passing a new one, because Hibernate
     * rejects a replaced delete-orphan collection at flush.
     */
    public void setParametrizacaoMTCFrete(List<ParametrizacaoMTCFrete> parametrizacaoMTCFrete) {
        this.parametrizacaoMTCFrete = parametrizacaoMTCFrete;
    }

    @OneToMany(mappedBy = "parametrizacaoMTC")
    @DinamycReportMethods(name = "Parametrizacao MTC SubEspecie")
    @Cascade({CascadeType.ALL,CascadeType.DELETE_ORPHAN})
    public List<ParametrizacaoMTCSubEspecie> getParametrizacaoMTCSubEspecie() {
        return parametrizacaoMTCSubEspecie;
    }

    public void setParametrizacaoMTCSubEspecie(List<ParametrizacaoMTCSubEspecie> parametrizacaoMTCSubEspecie) {
        this.parametrizacaoMTCSubEspecie = parametrizacaoMTCSubEspecie;
    }

    @ManyToOne
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_PARAM_MTC_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof ParametrizacaoMTC))
            return false;

        // If either side has no identifier yet, equality falls back to object identity, so two
        // distinct unsaved instances are not equal but each still equals itself.
        if (getIdentificador() == null || ((ParametrizacaoMTC) other).getIdentificador() == null) {

            return super.equals(other);
        }

        ParametrizacaoMTC castOther = (ParametrizacaoMTC) other;

        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Every unsaved instance hashes to 629 (17*37 for a null append), which stays consistent with
     * the identity fallback in equals; the hash changes once the identifier is set, so add
     * instances to hash-based sets only after saving.
     */
    @Override
    public int hashCode() {

        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}

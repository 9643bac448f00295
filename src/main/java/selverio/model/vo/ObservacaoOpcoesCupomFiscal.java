/*
 * Persists one link between an OpcoesCupomFiscal and an ObsFaturamento as a row of
 * OBSERVACAO_OPCOES_CUPOM, along with an ativo flag and an update timestamp. The mapping
 * annotations sit on the getters, so the JPA provider reads and writes state through the getter
 * and setter pairs rather than the fields. Two instances are equal by identifier once both have
 * one. Until then only the same object is equal.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;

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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "OBSERVACAO_OPCOES_CUPOM")
@DinamycReportClass(name = "Observacao Opcoes Cupom Fiscal")
public class ObservacaoOpcoesCupomFiscal implements Serializable {

	private Long identificador;
	private OpcoesCupomFiscal opcoesCupomFiscal;
	private ObsFaturamento obsFaturamento;
	/**
	 * Starts at 1 for each instance made with new. A row loaded from the database replaces it
	 * through setAtivo.
	 */
	private Short ativo = 1;
	private Timestamp dataAtualizacao;
	
    @Id
    @Column(name = "ID_OBSERVACAO_OPCOES_CUPOM", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_OBSERVACAO_OPCOES_CUPOM")
    @DinamycReportMethods(name = "Id. Observacao Opcoes Cupom Fiscal")
    public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Fetched lazily, so the options object is loaded on first access, which needs the persistence
	 * context still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OPCOES_CUPOM_FISCAL")
	@DinamycReportMethods(name = "Opcoes Cupom Fiscal")
	@ForeignKey(name = "FK_OBSERVACAO_OPCOES_CUPOM_OP")
	public OpcoesCupomFiscal getOpcoesCupomFiscal() {
		return opcoesCupomFiscal;
	}
	public void setOpcoesCupomFiscal(OpcoesCupomFiscal opcoesCupomFiscal) {
		this.opcoesCupomFiscal = opcoesCupomFiscal;
	}
	
	/**
	 * Uses the default eager fetch and a non-null join column, so an instance cannot be saved
	 * without an ObsFaturamento set.
	 */
	@ManyToOne(targetEntity = ObsFaturamento.class)
	@JoinColumn(name = "ID_OBS_FATURAMENTO", nullable = false)
	@DinamycReportMethods(name = "Observacao Faturamento")
	@ForeignKey(name = "FK_OBSERVACAO_OPCOES_CUPOM_OB")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}
	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}
	
	@Override
    public String toString() {
        // Falls back to Object.toString while no ObsFaturamento is set.
        return getObsFaturamento() != null ? getObsFaturamento().toString() : super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ObservacaoOpcoesCupomFiscal))
            return false;

        // If either side lacks an identifier, as before the first save, this falls through to
        // identity comparison. An unsaved copy never equals a saved instance with identifier 7.
        if (getIdentificador() != null && ((ObservacaoOpcoesCupomFiscal) obj).getIdentificador() != null) {
            ObservacaoOpcoesCupomFiscal lhs = (ObservacaoOpcoesCupomFiscal) obj;

            return new EqualsBuilder().append(getIdentificador(), lhs.getIdentificador()).isEquals();
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Every instance without an identifier shares one hash value, and an instance's hash
        // changes when the generated identifier is assigned.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
    @Column(name = "ativo")
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }
    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }
    
    /**
     * A plain column, not a version field, so only callers of setDataAtualizacao change it.
     */
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}

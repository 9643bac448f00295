/*
 * Stores, in NFCE_ENCERRANTE_ABASTECIMENTO, a quantity and a status for one BicoBombaCombustivel
 * within one NFCeControleCaixa, with both references loaded lazily. The identifier comes from
 * sequence GEN_NFCE_ENCERRANTE_ABASTECIMEN and is the sole basis for equals and hashCode. No
 * version column is mapped, so concurrent updates are not checked. Nothing in this class prevents
 * two records for the same nozzle and control.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table NFCE_ENCERRANTE_ABASTECIMENTO.
 */
@Entity
@Table(name = "NFCE_ENCERRANTE_ABASTECIMENTO")
@QueryClassFinder(name = "NFCe Encerrante Abastecimento")
@DinamycReportClass(name = "NFCe Encerrante Abastecimento")
public class NFCeEncerranteAbastecimento implements Serializable {

	private Long identificador;
	/**
	 * The entity is linked to a control through this many-to-one reference. There is no collection
	 * on NFCeControleCaixa for these records, so it must be set directly.
	 */
	private NFCeControleCaixa controleCaixa;
	private BicoBombaCombustivel bico;
	/**
	 * New instances start at quantity 0.0 and status 0 instead of null. A loaded NULL column or a
	 * null passed to a setter still leaves them null, so check before unboxing.
	 */
	private Double quantidade = 0.0;
	private Short status = 0;

	@Id
	@Column(name = "ID_NFCE_ENCERRANTE_ABASTECIMEN")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_ENCERRANTE_ABASTECIMEN")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NFCE_CONTROLE_CAIXA")
	@ForeignKey(name = "FK_NFCE_ENC_ABAST_CONTRO_CAIXA")
	@DinamycReportMethods(name = "Controle Caixa")
	public NFCeControleCaixa getControleCaixa() {
		return controleCaixa;
	}

	public void setControleCaixa(NFCeControleCaixa controleCaixa) {
		this.controleCaixa = controleCaixa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_BICO_BOMBA_COMBUSTIVEL")
	@ForeignKey(name = "FK_NFCE_ENCERRAN_ABASTECIM_BICO")
	@DinamycReportMethods(name = "Bico")
	public BicoBombaCombustivel getBico() {
		return bico;
	}

	public void setBico(BicoBombaCombustivel bico) {
		this.bico = bico;
	}

	/**
	 * The mapping declares 15 digits with 2 decimals for this Double.
	 */
	@Column(name = "QUANTIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * 0 is only the initial value. This class defines no other status values.
	 */
	@Column(name = "STATUS")
	@DinamycReportMethods(name = "Status")
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NFCeEncerranteAbastecimento)) {
			return false;
		}
		NFCeEncerranteAbastecimento castOther = (NFCeEncerranteAbastecimento) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// The identifier is compared by value, so an unsaved instance never equals a stored one.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints "null" until the identifier is assigned.
		return String.valueOf(getIdentificador());
	}
}

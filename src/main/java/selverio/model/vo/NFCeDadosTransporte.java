/*
 * Holds a TipoFrete and a Transportador reference for NFCE_DADOS_TRANSPORTE, both as lazy
 * many-to-one links. The identifier comes from sequence GEN_NFCE_DADOS_TRANSPORTE and alone
 * decides equality and hashing. No version column is mapped, so concurrent updates are not checked
 * for conflicts.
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
 * JPA entity for table NFCE_DADOS_TRANSPORTE.
 */
@Entity
@Table(name = "NFCE_DADOS_TRANSPORTE")
@QueryClassFinder(name = "NFCe Dados Transporte")
@DinamycReportClass(name = "NFCe Dados Transporte")
public class NFCeDadosTransporte implements Serializable {

	/**
	 * Null until persisted. equals, hashCode and toString all read it through the getter.
	 */
	private Long identificador;
	private TipoFrete tipoFrete;
	private Transportador transportador;

	@Id
	@Column(name = "ID_NFCE_DADOS_TRANSPORTE")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_NFCE_DADOS_TRANSPORTE")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both associations are lazy and have no cascade. The referenced TipoFrete and Transportador
	 * must already be persisted, and reading their data after the session closes throws
	 * LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_FRETE")
	@ForeignKey(name = "FK_NFCE_DADOS_TRANSP_TIPO_FRETE")
	@DinamycReportMethods(name = "Tipo Frete")
	public TipoFrete getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(TipoFrete tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TRANSPORTADOR")
	@ForeignKey(name = "FK_NFCE_DADOS_TRANSPOR_TRANSPO")
	@DinamycReportMethods(name = "Transportador")
	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof NFCeDadosTransporte)) {
			return false;
		}
		NFCeDadosTransporte castOther = (NFCeDadosTransporte) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Two instances with the same identifier are equal whatever their freight type or carrier,
		// since only the identifier is compared.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Computes 17*37 plus the identifier's hash, which gives 629 while unsaved.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Gives "null" for a record that has not been saved yet.
		return String.valueOf(getIdentificador());
	}
}

/*
 * Maps one row of RPS_DADOS_NFSE_NACIONAL to a persistent object holding a generated identifier
 * and two short code columns. The JPA annotations sit on the getters, so the provider uses
 * property access and moves state through these getter and setter pairs. Equality, hashing and the
 * text form depend on the identifier alone.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RPS_DADOS_NFSE_NACIONAL.
 */
@Entity
@Table(name = "RPS_DADOS_NFSE_NACIONAL")
@QueryClassFinder(name = "RPS Dados NFSe Nacional")
@DinamycReportClass(name = "RPS Dados NFSe Nacional")
public class RpsDadosNFSeNacional implements Serializable {

	private Long identificador;
	/**
	 * Both short codes have no default, so an instance whose setters are never called persists
	 * null in both columns.
	 */
	private Short tipoEmitente;
	private Short tipoIdentificadorDestServico;

	/**
	 * The provider assigns the identifier on persist through the generator named sequence, which
	 * draws from database sequence GEN_RPS_DADOS_NFSE_NACIONAL, so the identifier stays null until
	 * then.
	 */
	@Id
	@Column(name = "ID_RPS_DADOS_NFSE_NACIONAL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RPS_DADOS_NFSE_NACIONAL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "TIPO_EMITENTE")
	@DinamycReportMethods(name = "Tipo Emitente")
	public Short getTipoEmitente() {
		return tipoEmitente;
	}

	public void setTipoEmitente(Short tipoEmitente) {
		this.tipoEmitente = tipoEmitente;
	}

	@Column(name = "TIPO_IDENT_DEST_SERVICO")
	@DinamycReportMethods(name = "Tipo Identificador Dest Servico")
	public Short getTipoIdentificadorDestServico() {
		return tipoIdentificadorDestServico;
	}

	public void setTipoIdentificadorDestServico(Short tipoIdentificadorDestServico) {
		this.tipoIdentificadorDestServico = tipoIdentificadorDestServico;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof RpsDadosNFSeNacional)) {
			return false;
		}
		RpsDadosNFSeNacional castOther = (RpsDadosNFSeNacional) other;
		// Testing the other side first means a saved instance never equals an unsaved one; when
		// only this side is null, EqualsBuilder also yields false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, so the value changes when the identifier is first assigned
		// on persist.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints just the identifier: 42 gives "42", and an unsaved instance gives "null".
		return String.valueOf(getIdentificador());
	}
}

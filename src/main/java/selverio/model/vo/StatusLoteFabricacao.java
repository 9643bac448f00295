/*
 * Maps STATUS_LOTE_FABRICACAO to a JPA lookup entity with a generated identificador, a description
 * of up to 100 characters and a loteBloqueado flag stored as a Short. The accessors carry the
 * persistent state because @Id is on a getter. equals and hashCode use identificador alone, and
 * toString returns the description.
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
 * JPA entity for table STATUS_LOTE_FABRICACAO.
 */
@Entity
@Table(name = "STATUS_LOTE_FABRICACAO")
@QueryClassFinder(name = "Status Lote Fabricacao")
@DinamycReportClass(name = "Status Lote Fabricacao")
public class StatusLoteFabricacao implements Serializable {

	private Long identificador;
	private String descricao;
	/**
	 * Starts at 0, so a new status persists 0 in LOTE_BLOQUEADO unless set. The entity attaches no
	 * meaning to other values.
	 */
	private Short loteBloqueado = 0;

	/**
	 * Generated from GEN_STATUS_LOTE_FABRICACAO on persist.
	 */
	@Id
	@Column(name = "ID_STATUS_LOTE_FABRICACAO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_STATUS_LOTE_FABRICACAO")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "DESCRICAO", length = 100)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "LOTE_BLOQUEADO")
	@DinamycReportMethods(name = "Lote Bloqueado")
	public Short getLoteBloqueado() {
		return loteBloqueado;
	}

	public void setLoteBloqueado(Short loteBloqueado) {
		this.loteBloqueado = loteBloqueado;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The result depends only on type and identificador. Another instance lacking an id gives
		// false, and ids 7 and 7 give true even if the descriptions differ.
		if (!(other instanceof StatusLoteFabricacao)) {
			return false;
		}
		StatusLoteFabricacao castOther = (StatusLoteFabricacao) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Same id-only hash as the sibling entities: 629 for a null id, and 629 plus the id's hash
		// otherwise.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the description as stored, which is null when unset.
		return getDescricao();
	}
}

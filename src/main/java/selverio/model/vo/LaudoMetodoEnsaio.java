/*
 * Maps the LAUDO_METODO_ENSAIO table, where each row links one MetodoEnsaio to one LaudoTecnico
 * through two lazily loaded many-to-one foreign keys. Mapping annotations sit on the getters, so
 * the persistence provider reads and writes state through these accessors. The id comes from the
 * GEN_LAUDO_METODO_ENSAIO sequence, and equality and hashing rest on that identifier alone.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LAUDO_METODO_ENSAIO")
@QueryClassFinder(name = "Laudo Metodo Ensaio")
@DinamycReportClass(name = "Laudo Metodo Ensaio")
public class LaudoMetodoEnsaio implements Serializable {

	private Long identificador;
	private MetodoEnsaio metodoEnsaio;
	private LaudoTecnico laudoTecnico;

	@Id
	@Column(name = "ID_LAUDO_METODO_ENSAIO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_METODO_ENSAIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy fetch can hand back an uninitialized proxy, and reading its fields needs an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MetodoEnsaio.class)
	@JoinColumn(name = "id_metodo_ensaio")
	@DinamycReportMethods(name = "Metodo Ensaio")
	@ForeignKey(name = "FK_LAUDO_MET_ENSAIO_MET_EN")
	public MetodoEnsaio getMetodoEnsaio() {
		return metodoEnsaio;
	}

	public void setMetodoEnsaio(MetodoEnsaio metodoEnsaio) {
		this.metodoEnsaio = metodoEnsaio;
	}

	/**
	 * Because mapping is read from getters, the persisted property is named laudoAger after this
	 * accessor pair, not laudoTecnico after the field, so queries and mappedBy references must use
	 * laudoAger.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LaudoTecnico.class)
	@JoinColumn(name = "id_laudo_tecnico")
	@DinamycReportMethods(name = "Laudo Tecnico")
	@ForeignKey(name = "FK_LAUDO_MET_ENSAIO_LAUDO_T")
	public LaudoTecnico getLaudoAger() {
		return laudoTecnico;
	}

	public void setLaudoAger(LaudoTecnico laudoTc) {
		this.laudoTecnico = laudoTc;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof LaudoMetodoEnsaio))
			return false;
		LaudoMetodoEnsaio castOther = (LaudoMetodoEnsaio) other;
		// Identity rests only on identificador. An unsaved row has a null id and equals only
		// itself, so distinct unsaved rows stay apart in a Set.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * All unsaved rows share one hash, and the hash changes once identificador is assigned, so a
	 * row held in a HashSet before it is saved must be removed and re-added afterwards to be found
	 * again.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}

/*
 * Maps one row of tipo_parentesto_colaborador, linking a Colaborador to a relative who is also a
 * Colaborador through a TipoParentesco kind, with a short free-text note. The mapping annotations
 * sit on the getters, so the persistence provider reads and writes state through these accessors
 * rather than through the fields. Each relation is a lazy many-to-one, so the referenced objects
 * may be proxies that load only when first touched. equals and hashCode rest only on the generated
 * identificador.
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
@Table(name = "tipo_parentesto_colaborador")
@QueryClassFinder(name = "Tipo Parentesco Colaborador")
@DinamycReportClass(name = "Tipo Parentesco Colaborador")
public class TipoParentescoColaborador implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private TipoParentesco tipoParentesto;
	/**
	 * Starts as a single space rather than null, so a new record stores that value unless
	 * setObservacao replaces it. The column holds at most 100 characters.
	 */
	private String observacao = " ";
	private Colaborador colaboradorParente;

	public TipoParentescoColaborador() {
		super();
	}

	@Id
	@Column(name = "ID_PARENTE_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARENTE_COLABORADOR")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_TIPO_PARENT_COLABORADOR")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoParentesco.class)
	@JoinColumn(name = "id_tipo_parentesto")
	@DinamycReportMethods(name = "Tipo Parentesco")
	@ForeignKey(name = "FK_TIPO_PARENTESTO_COL_TIP_PAR")
	public TipoParentesco getTipoParentesto() {
		return tipoParentesto;
	}

	public void setTipoParentesto(TipoParentesco tipoParentesto) {
		this.tipoParentesto = tipoParentesto;
	}

	@Column(name = "observacao", length = 100)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * This getter and getColaborador both point at Colaborador and differ only in their join
	 * columns, id_colaborador_parente and id_colaborador.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_parente")
	@DinamycReportMethods(name = "Colaborador Parente")
	@ForeignKey(name = "FK_TIPO_PARENTESTO_COLABOR")
	public Colaborador getColaboradorParente() {
		return colaboradorParente;
	}

	public void setColaboradorParente(Colaborador colaboradorParente) {
		this.colaboradorParente = colaboradorParente;
	}

	@Override
	public boolean equals(Object other) {
		// A null argument fails this instanceof test, so equals(null) returns false without a
		// separate check.
		if (!(other instanceof TipoParentescoColaborador)) {
			return false;
		}
		TipoParentescoColaborador castOther = (TipoParentescoColaborador) other;
		// EqualsBuilder treats two null ids as equal, so two unsaved instances compare equal to
		// each other.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37, so a null id gives 629 and id 5 gives
		// 17*37+5 = 634. Equal ids always give equal hashes.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

}

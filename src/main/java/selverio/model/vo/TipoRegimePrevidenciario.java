/*
 * JPA entity for table TIPO_REGIME_PREVIDENCIARIO with a generated identificador, a codigo of up
 * to 10 characters and a descricao of up to 50. State is mapped through the annotated getters.
 * equals and hashCode rest on identificador alone, and toString returns descricao, which may be
 * null.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_REGIME_PREVIDENCIARIO")
@QueryClassFinder(name = "Cor")
@DinamycReportClass(name = "Derivacao de grades")
public class TipoRegimePrevidenciario implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	/**
	 * The provider fills this key on persist using the generator named sequence over
	 * GEN_TIPO_REGIME_PREVIDEN; before that it is null.
	 */
	@Id
	@Column(name = "ID_TIPO_REGIME_PREVIDEN", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_TIPO_REGIME_PREVIDEN")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 50)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean equals(Object other) {
		if (!(other instanceof TipoRegimePrevidenciario))
			return false;
		TipoRegimePrevidenciario castOther = (TipoRegimePrevidenciario) other;

		// Compares identificador only, so two objects with different codigo or descricao but the
		// same key are equal, and two new instances with null keys are equal as well.
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Consistent with equals: identificador 3 gives 17*37+3 = 632.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	public String toString() {
		return this.descricao;
	}
}

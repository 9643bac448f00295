/*
 * Maps table indicador_entrada_dados to a JPA entity with a sequence-generated id, a codigo of up
 * to 10 characters and a descricao of up to 100. Mapping annotations sit on the getters, so the
 * provider uses property access and goes through these accessors. Identity is identificador alone
 * in both equals and hashCode, and toString returns only descricao, which is null until set.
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
@Table(name = "indicador_entrada_dados")
@QueryClassFinder(name = "Indicador Entrada Dados")
@DinamycReportClass(name = "Indicador Entrada dados")
public class IndicadorEntradaDados implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	public IndicadorEntradaDados() {

	}

	/**
	 * Filled on persist from GEN_INDICADOR_ENTRADA_DADOS through the generator named "sequence";
	 * new rows leave it null.
	 */
	@Id
	@Column(name = "ID_INDICADOR_ENTRADA_DADOS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_INDICADOR_ENTRADA_DADOS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "codigo", length = 10)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name="Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof IndicadorEntradaDados)) {
			return false;
		}
		IndicadorEntradaDados castOther = (IndicadorEntradaDados) other;

		// Ids are read through getIdentificador on both sides, so two unsaved instances, both with
		// null ids, are equal under EqualsBuilder's rule that two nulls match.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to one shared value for all unsaved instances.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return this.descricao;
	}

}

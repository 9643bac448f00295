/*
 * Maps a row of ESPECIE_LIB_ORDEM_COMPRA that links an Especie to a
 * ConfiguracaoLiberacaoOrdemCompra with a numeric valor, and loads both links lazily. Annotations
 * on the getters make the provider use property access. Before an identifier exists, equality
 * falls back to object identity; afterwards it compares identifiers.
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
@Table(name = "ESPECIE_LIB_ORDEM_COMPRA")
@QueryClassFinder(name = "Especie Liberacao Ordem Compra")
@DinamycReportClass(name = "Especie Liberacao Ordem COmpra")
public class EspecieLiberacaoOrdemCompra implements Serializable {

	private Long identificador;
	private Especie especie;
	/**
	 * Defaults to 0.0 so a new instance already satisfies the non-null VALOR column.
	 */
	private Double valor = 0.0;
	private ConfiguracaoLiberacaoOrdemCompra configuracaoLiberacaoOrdemCompra;

	/**
	 * Values come from sequence GEN_ESPECIE_LIB_ORDEM_COMPRA when the row is inserted; the
	 * identifier is null before that.
	 */
	@Id
	@Column(name = "ID_ESPECIE_LIB_ORDEM_COMPRA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESPECIE_LIB_ORDEM_COMPRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods (name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the Especie is fetched only when first used. The query-finder entry points at its
	 * nome through the path especie.nome.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Especie.class)
	@JoinColumn(name = "ID_ESPECIE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "especie.nome", name = "Especie") })
	@DinamycReportMethods(name = "Especie")
	@ForeignKey(name = "FK_ESPECIE_LIB_ORDEM_COMP_ESP")
	public Especie getEspecie() {
		return especie;
	}

	public void setEspecie(Especie especie) {
		this.especie = especie;
	}

	@Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConfiguracaoLiberacaoOrdemCompra.class)
	@JoinColumn(name = "ID_CONFIG_LIB_ORDEM_COMPRA")
	@DinamycReportMethods(name = "Configuracao Liberacao Ordem Compra")
	@ForeignKey(name = "FK_ESPECIE_LIB_ORDEM_COMP_CONF")
	public ConfiguracaoLiberacaoOrdemCompra getConfiguracaoLiberacaoOrdemCompra() {
		return configuracaoLiberacaoOrdemCompra;
	}

	public void setConfiguracaoLiberacaoOrdemCompra(ConfiguracaoLiberacaoOrdemCompra configuracaoLiberacaoOrdemCompra) {
		this.configuracaoLiberacaoOrdemCompra = configuracaoLiberacaoOrdemCompra;
	}

	@Override
	public String toString() {
		// Prints the identifier, for example "42". While the entity is unsaved it falls back to
		// Object's class-name-and-hash text.
		return this.getIdentificador() != null ? this.getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EspecieLiberacaoOrdemCompra)) {
			return false;
		}
		EspecieLiberacaoOrdemCompra castOther = (EspecieLiberacaoOrdemCompra) other;
		// If either side lacks an identifier, only the very same instance counts as equal.
		// Otherwise the identifiers alone are compared.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Based only on the identifier. With HashCodeBuilder's defaults a null identifier yields
		// 17 * 37 = 629 and an identifier of 5 yields 629 + 5 = 634, so the hash changes once the
		// entity is persisted.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}

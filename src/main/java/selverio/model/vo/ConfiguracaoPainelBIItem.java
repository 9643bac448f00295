/*
 * Hibernate entity for one CONFIGURACAO_PAINEL_BI_ITEM row: a description, an optional
 * BusinessIntelligence link, tempoDuracao and zoom values, and the parent ConfiguracaoPainelBI.
 * The parent reference is the owning side of the parent's itensConfPainelBI list, so it alone
 * writes id_configuracao_painel_bi. Equality and hashing use identificador only.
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
@Table(name = "CONFIGURACAO_PAINEL_BI_ITEM")
@QueryClassFinder(name = "Configuracao Painel BI Item")
@DinamycReportClass(name = "Configuracao Painel BI Item")
public class ConfiguracaoPainelBIItem implements Serializable {

	private Long identificador;
	private String descricao;
	private BusinessIntelligence businessIntelligence;
	/**
	 * tempoDuracao and zoom both map to NOT NULL columns. These initial values, 20 and 100, let a
	 * new item save without setting them, but the columns refuse a null passed to a setter.
	 */
	private Integer tempoDuracao = 20;
	private Integer zoom = 100;
	private ConfiguracaoPainelBI configuracaoPainelBI;
	
	@Id
	@Column(name = "ID_CONFIGURACAO_PAINEL_BI_It", nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIGURACAO_PAINEL_BI_IT")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Required and capped at 255 characters by the column mapping.
	 */
	@Column(name = "DESCRICAO", nullable=false, length=255)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Loaded lazily, so the item holds a proxy until the BusinessIntelligence is read inside an
	 * open session.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Business Intelligence")
	@JoinColumn(name = "id_business_intelligence")
	@org.hibernate.annotations.ForeignKey(name = "fk_conf_painel_bi_it_bi")
	public BusinessIntelligence getBusinessIntelligence() {
		return this.businessIntelligence;
	}

	public void setBusinessIntelligence(BusinessIntelligence businessIntelligence) {
		this.businessIntelligence = businessIntelligence;
	}

	@Column(name = "tempo_duracao", nullable=false)
	@DinamycReportMethods(name = "Tempo Duracao")
	public Integer getTempoDuracao() {
		return tempoDuracao;
	}

	public void setTempoDuracao(Integer tempoDuracao) {
		this.tempoDuracao = tempoDuracao;
	}

	/**
	 * Must point at the parent whenever the item is added to that parent's itensConfPainelBI. The
	 * list is mappedBy this property, so leaving it unset saves the row with a null
	 * id_configuracao_painel_bi.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Configuracao Painel BI")
	@JoinColumn(name = "id_configuracao_painel_bi")
	@org.hibernate.annotations.ForeignKey(name = "fk_conf_painel_bi_it_conf")
	public ConfiguracaoPainelBI getConfiguracaoPainelBI() {
		return this.configuracaoPainelBI;
	}

	public void setConfiguracaoPainelBI(ConfiguracaoPainelBI configuracaoPainelBI) {
		this.configuracaoPainelBI = configuracaoPainelBI;
	}

	@Column(name = "zoom", nullable=false)
	@DinamycReportMethods(name = "Zoom")
	public Integer getZoom() {
		return this.zoom;
	}

	public void setZoom(Integer zoom) {
		this.zoom = zoom;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ConfiguracaoPainelBIItem))
			return false;
		ConfiguracaoPainelBIItem castOther = (ConfiguracaoPainelBIItem) other;

		// Compares ids read through the getter so proxies work, and items with the same
		// identificador are equal regardless of parent or zoom.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only identificador to match equals; the hash of an unsaved item changes once its
		// id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	
}

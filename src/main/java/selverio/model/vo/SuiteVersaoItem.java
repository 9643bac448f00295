/*
 * Persists one file entry of a suite version in suite_versao_item. Each entry holds the owning
 * SuiteVersao, the TipoBDVersao it applies to, a file name, two URLs, a loaded flag and the file
 * size. This side holds the id_suite_versao foreign key, so it is what links an item to the suite
 * whose item list is mapped by suiteVersao. As in SuiteVersao, equals and hashCode rest on the
 * generated identificador, and toString delegates to the linked TipoBDVersao.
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
@Table(name = "suite_versao_item")
@QueryClassFinder(name = "Itens Suite Versao")
@DinamycReportClass(name = "Itens Suite Versao")
public class SuiteVersaoItem implements Serializable {

	private Long identificador;
	private SuiteVersao suiteVersao;
	private TipoBDVersao tipoBDVersao;
	private String arquivo;
	private String url;
	private String urlModificacoes;
	/**
	 * Set to 0 by the constructor; other values come only from setArquivoCarregado or from the
	 * database.
	 */
	private Short arquivoCarregado;
	private Long tamanhoArquivo;
	
	public SuiteVersaoItem() {
		arquivoCarregado = 0;
	}

	@Id
	@Column(name = "ID_suite_versao_itens")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_suite_versao_itens")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The owning side of the suite relation: setting this is what stores id_suite_versao. An item
	 * added to SuiteVersao.getItens without it is saved with that column null.
	 */
	@ManyToOne
	@JoinColumn(name = "id_suite_versao")
	@DinamycReportMethods(name = "Suite Versao")
	@ForeignKey(name = "FK_SUITE_VERSAO_ITEM_SUI_VER")
	public SuiteVersao getSuiteVersao() {
		return suiteVersao;
	}

	public void setSuiteVersao(SuiteVersao suiteVersao) {
		this.suiteVersao = suiteVersao;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_bd_versao")
	@DinamycReportMethods(name = "Tipo BD Versao")
	@ForeignKey(name = "FK_SUITE_VERSAO_ITEM_TIP_DB")
	public TipoBDVersao getTipoBDVersao() {
		return tipoBDVersao;
	}

	public void setTipoBDVersao(TipoBDVersao tipoBDVersao) {
		this.tipoBDVersao = tipoBDVersao;
	}

	@Column(name = "arquivo", length = 1000)
	@DinamycReportMethods(name = "Arquivo")
	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}

	@Column(name = "url", length = 1000)
	@DinamycReportMethods(name = "URL")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The identity, null and type checks come before the cast, so the cast cannot fail. Two
	 * unsaved items with null identifiers compare equal, since EqualsBuilder treats two nulls as
	 * equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof SuiteVersaoItem))
			return false;
		SuiteVersaoItem castOther = (SuiteVersaoItem) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only identificador, so items that are equal share a hash. Every unsaved item has the
	 * same hash until its identifier is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "arquivo_carregado")
	@DinamycReportMethods(name = "Arquivo Carregado")
	public Short getArquivoCarregado() {
		return arquivoCarregado;
	}

	public void setArquivoCarregado(Short arquivoCarregado) {
		this.arquivoCarregado = arquivoCarregado;
	}

	@Column(name = "url_modificacoes", length = 1000)
	@DinamycReportMethods(name = "URL Modificacoes")
	public String getUrlModificacoes() {
		return urlModificacoes;
	}

	public void setUrlModificacoes(String urlModificacoes) {
		this.urlModificacoes = urlModificacoes;
	}

	/**
	 * Requires tipoBDVersao to be set; without it, this call throws NullPointerException.
	 */
	@Override
	public String toString() {
		return this.getTipoBDVersao().toString();
	}

	/**
	 * Kept as a Long, so a missing size reads back as null rather than 0.
	 */
	@Column(name = "tamanho_arquivo")
	@DinamycReportMethods(name = "Tamanho Arquivo")
	public Long getTamanhoArquivo() {
		return tamanhoArquivo;
	}

	public void setTamanhoArquivo(Long tamanhoArquivo) {
		this.tamanhoArquivo = tamanhoArquivo;
	}

}

/*
 * A JPA entity for an automatic lot-generation configuration. It holds a description, a loteGerado
 * text, two validity settings and an ordered list of ConfiGerarLoteAutoProdDet rows. Each detail
 * row owns the foreign key through its confiGerarLoteAutoProd property, so adding a detail to this
 * list writes the link only if that property also points here. All operations cascade to the
 * details. Identity rests on the generated identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "config_gerar_lote_auto_prod")
@QueryClassFinder(name = "Configuracao Geracao Lote Produto")
@DinamycReportClass(name = "Configuracao Geracao Lote Produto")
public class ConfiGerarLoteAutoProd implements Serializable {
	private Long identificador;
	private String descricao;
	private String loteGerado;
	/**
	 * Starts as an empty list, so a new instance returns a usable collection before any setter
	 * call.
	 */
	private List<ConfiGerarLoteAutoProdDet> detalhesGerLote = new ArrayList<ConfiGerarLoteAutoProdDet>();
	/**
	 * Defaults to 0, as does gerarDataValidade below, so both columns hold a value even if never
	 * set.
	 */
	private Integer nrDiasValidade = 0;
	private Short gerarDataValidade = 0;
	
	@Id
	@Column(name = "ID_config_gerar_lote_auto_prod", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_config_gerar_lote_auto_prod")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * mappedBy makes this the inverse side: the foreign key column lives in the detail table and
	 * is written from each detail's confiGerarLoteAutoProd reference.
	 */
	@OneToMany(mappedBy = "confiGerarLoteAutoProd")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods (name="Detalhes Geracao Lote")
	@IndexColumn(name="indice")
	public List<ConfiGerarLoteAutoProdDet> getDetalhesGerLote() {
		return detalhesGerLote;
	}

	public void setDetalhesGerLote(List<ConfiGerarLoteAutoProdDet> detalhesGerLote) {
		this.detalhesGerLote = detalhesGerLote;
	}

	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "descricao", name = "Descricao"))
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Returns descricao as is, which is null until a description is set.
	 */
	public String toString() {
		return descricao;			
	}

	@Column(name="lote_gerado", length=50)
	@DinamycReportMethods(name="Lote Gerado")
	public String getLoteGerado() {
		return loteGerado;
	}

	public void setLoteGerado(String loteGerado) {
		this.loteGerado = loteGerado;
	}

	@Column(name="nr_dias_validade")
	@DinamycReportMethods(name="Nr dias validade")
	public Integer getNrDiasValidade() {
		return nrDiasValidade;
	}

	public void setNrDiasValidade(Integer nrDiasValidade) {
		this.nrDiasValidade = nrDiasValidade;
	}

	@Column(name="GERAR_DATA_VALIDADE")
	@DinamycReportMethods(name="Gerar data validade")
	public Short getGerarDataValidade() {
		return gerarDataValidade;
	}

	public void setGerarDataValidade(Short gerarDataValidade) {
		this.gerarDataValidade = gerarDataValidade;
	}
	
	/**
	 * Compares identifiers only. EqualsBuilder treats two nulls as equal, so any two unsaved
	 * configurations, both with null ids, compare equal. A null argument fails the instanceof test
	 * and returns false.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ConfiGerarLoteAutoProd))
			return false;
		ConfiGerarLoteAutoProd castOther = (ConfiGerarLoteAutoProd) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hash uses only the identifier, consistent with equals: all unsaved instances share one hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}

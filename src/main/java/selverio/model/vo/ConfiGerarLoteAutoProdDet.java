/*
 * A JPA entity for one detail line of a ConfiGerarLoteAutoProd, mapped to
 * CONFIG_GERAR_LOTE_AUTO_PRDET. Each line holds a fixed value, a variable value, a description, a
 * tipo code and start and end positions. Its numeric fields default to 0. This side owns the
 * foreign key to the parent configuration, whose detail list maps back to it through mappedBy. It
 * declares no equals or hashCode, so instances compare by object identity.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CONFIG_GERAR_LOTE_AUTO_PRDET")
@QueryClassFinder(name = "Configuracao Geracao Lote Produto Detalhes")
@DinamycReportClass(name = "Configuracao Geracao Lote Produto Detalhes")
public class ConfiGerarLoteAutoProdDet implements Serializable {
	private Long identificador;
	/**
	 * The owning reference. It must be set when the line is added to the parent's list, or no
	 * parent key is written.
	 */
	private ConfiGerarLoteAutoProd confiGerarLoteAutoProd;
	private String valorFixo;
	private String descricao;
	private String valorVariavel;
	private Short tipo = 0;
	private Short posInicial = 0;
	private Short posFinal = 0;
	
	@Id
	@Column(name = "ID_CONFIG_GERAR_LOTE_AUTO_PR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONFIG_GERAR_LOTE_AUTO_PRDE")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The column allows at most 20 characters, the same limit as valorVariavel.
	 */
	@Column(name = "valor_fixo", length = 20)
	@DinamycReportMethods (name="Valor fixo")
	public String getValorFixo() {
		return valorFixo;
	}

	public void setValorFixo(String valorFixo) {
		this.valorFixo = valorFixo;
	}

	@Column(name = "tipo")
	@DinamycReportMethods (name="Tipo")
	public Short getTipo() {
		return tipo;
	}

	public void setTipo(Short tipo) {
		this.tipo = tipo;
	}

	/**
	 * Loaded lazily, so the parent may be a proxy until accessed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_config_gerar_lote_auto_prod")
	@DinamycReportMethods(name = "Configuracao Gerar Lote Automatico")
	@ForeignKey(name = "FK_conf_gerar_lt_au_prod_det_c")
	public ConfiGerarLoteAutoProd getConfiGerarLoteAutoProd() {
		return confiGerarLoteAutoProd;
	}

	public void setConfiGerarLoteAutoProd(ConfiGerarLoteAutoProd confiGerarLoteAutoProd) {
		this.confiGerarLoteAutoProd = confiGerarLoteAutoProd;
	}

	/**
	 * The column is limited to 200 characters, whereas the parent's descricao allows 300.
	 */
	@Column(name = "Descricao", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "valor_variavel", length = 20)
	@DinamycReportMethods(name = "Valor Variavel")
	public String getValorVariavel() {
		return valorVariavel;
	}

	public void setValorVariavel(String valorVariavel) {
		this.valorVariavel = valorVariavel;
	}
	
	/**
	 * Returns the description, which may be null.
	 */
	public String toString() {
		return descricao;
	}

	/**
	 * Defaults to 0, like posFinal. This class does not check that the start position is at or
	 * below the final position.
	 */
	@Column(name="pos_inicial")
	@DinamycReportMethods(name="Posicao Inicial")
	public Short getPosInicial() {
		return posInicial;
	}

	public void setPosInicial(Short posInicial) {
		this.posInicial = posInicial;
	}

	@Column(name="pos_final")
	@DinamycReportMethods(name="Posicao Final")
	public Short getPosFinal() {
		return posFinal;
	}

	public void setPosFinal(Short posFinal) {
		this.posFinal = posFinal;
	}
}

/*
 * Maps one row of table secf_op_ext_importacao to a JPA entity with property access, so Hibernate
 * reads and writes every column through the annotated getters and their setters. Each row
 * references a SpedEcf that is loaded lazily and Ncm, SecfCnc and SecfMoeda rows that are loaded
 * eagerly. It owns a list of SecfOperExteriorContratanteImportacao children whose foreign key
 * lives on the child side. Identity comes from the sequence-generated identificador, which equals
 * and hashCode compare once it is set. Each Double amount starts at zero, so a freshly built
 * instance already fills the non-null amount columns.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

import java.util.Date;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
@Entity
@Table(name = "secf_op_ext_importacao")
@QueryClassFinder(name = "Secf Operacoes Exterior - Importacao")
@DinamycReportClass(name = "Secf Operacoes Exterior - Importacao")
public class SecfOperExteriorImportacao implements Serializable {

	/**
	 * Null until the entity is first persisted, when the sequence gen_secf_op_ext_importacao fills
	 * it; equals, hashCode and toString all depend on it.
	 */
	private Long identificador;
	private SpedEcf spedEcf;
	private String nrOrdem;
	private Short tipoExportacao;
	private String descricaoExportacao;
	/**
	 * Each Double amount in the entity starts at 0.0, here or in the constructor, so a new
	 * instance writes zero rather than null into its column unless a setter passes null.
	 */
	private Double valorTotalOperacao = 0.0;
	private Ncm ncm;
	private Double quantidade;
	private Short codigoUnidadeMedida;
	private Short indicadorOperacaoArbitramento;
	private Short tipoMetodo;
	private Double valorParametro = 0.0;
	private Double valorPraticado = 0.0;
	private Double valorAjuste = 0.0;
	private Double valorJuros = 0.0;
	private Double taxaJurosMinima;
	private Double taxaJurosMaxima = 0.0;
	private SecfCnc cnc;
	private SecfMoeda moeda;
	/**
	 * Children reached through the mapping on getRegistrosX330; the constructor gives it an empty
	 * list so callers can add children to a new instance without a null check.
	 */
	private List<SecfOperExteriorContratanteImportacao> registrosX330;

	/**
	 * Zeroes the Short codes and two Doubles declared above and creates the child list; the Short
	 * fields declared further down are not touched and start as null.
	 */
	public SecfOperExteriorImportacao() {
		this.taxaJurosMinima = 0.0;
		this.quantidade = 0.0;
		this.tipoExportacao = 0;
		this.codigoUnidadeMedida = 0;
		this.indicadorOperacaoArbitramento = 0;
		this.tipoMetodo = 0;
		this.registrosX330 = new ArrayList<SecfOperExteriorContratanteImportacao>();
	}

	@Id
	@Column(name = "id_secf_op_ext_importacao", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_secf_op_ext_importacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched lazily, so after loading this field may hold an uninitialized proxy that needs an
	 * open session when it is first touched.
	 */
	@ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf")
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_OP_EXT_IMPORT_SPED_ECF")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	/**
	 * Object.toString prints the class name, '@' and the hex form of hashCode(), and since
	 * hashCode is overridden the text follows the id: two instances with the same identificador
	 * print the same string.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * Returns false for null or any other type. When both sides have an identificador they are
	 * equal exactly when the ids match, so two separately loaded copies of id 7 are equal. If
	 * either id is null it falls back to Object.equals, so an unsaved instance equals only itself.
	 * Reading the other side's id through its getter rather than its field also works when other
	 * is a Hibernate proxy subclass.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SecfOperExteriorImportacao)) {
			return false;
		} else if (this.getIdentificador() != null && ((SecfOperExteriorImportacao) other).getIdentificador() != null) {
			SecfOperExteriorImportacao castOther = (SecfOperExteriorImportacao) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}

	}

	/**
	 * Built from the id alone with HashCodeBuilder's defaults (start 17, multiplier 37): id 5
	 * gives 17*37+5 = 634 and a null id gives 17*37 = 629. All unsaved instances therefore share
	 * one hash, and an instance's hash changes when the sequence assigns its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The mapping sizes nr_ordem at 20 characters and descricao_exportacao below at 200; the
	 * setters do not check length, so longer strings reach the database as they are.
	 */
	@Column(name = "nr_ordem", length = 20)
	@DinamycReportMethods(name = "Nr Ordem")
	public String getNrOrdem() {
		return nrOrdem;
	}

	public void setNrOrdem(String nrOrdem) {
		this.nrOrdem = nrOrdem;
	}

	@Column(name = "tipo_exportacao")
	@DinamycReportMethods(name = "Tipo Exportacao")
	public Short getTipoExportacao() {
		return tipoExportacao;
	}

	public void setTipoExportacao(Short tipoExportacao) {
		this.tipoExportacao = tipoExportacao;
	}

	@Column(name = "descricao_exportacao", length = 200)
	@DinamycReportMethods(name = "Descricao Exportacao")
	public String getDescricaoExportacao() {
		return descricaoExportacao;
	}

	public void setDescricaoExportacao(String descricaoExportacao) {
		this.descricaoExportacao = descricaoExportacao;
	}

	@Column(name = "valor_total_operacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Operacao")
	public Double getValorTotalOperacao() {
		return valorTotalOperacao;
	}

	public void setValorTotalOperacao(Double valorTotalOperacao) {
		this.valorTotalOperacao = valorTotalOperacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_ncm")
	@DinamycReportMethods(name = "NCM")
	@ForeignKey(name = "FK_SECF_OP_EXT_IMPORT_NCM")
	public Ncm getNcm() {
		return ncm;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	@Column(name = "quantidade", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	@Column(name = "codigo_unid_medida")
	@DinamycReportMethods(name = "Codigo Unidade Medida")
	public Short getCodigoUnidadeMedida() {
		return codigoUnidadeMedida;
	}

	public void setCodigoUnidadeMedida(Short codigoUnidadeMedida) {
		this.codigoUnidadeMedida = codigoUnidadeMedida;
	}

	@Column(name = "ind_operacao_arbitramento")
	@DinamycReportMethods(name = "Indicador Operacao Arbitramento")
	public Short getIndicadorOperacaoArbitramento() {
		return indicadorOperacaoArbitramento;
	}

	public void setIndicadorOperacaoArbitramento(Short indicadorOperacaoArbitramento) {
		this.indicadorOperacaoArbitramento = indicadorOperacaoArbitramento;
	}

	@Column(name = "tipo_metodo")
	@DinamycReportMethods(name = "Tipo Metodo")
	public Short getTipoMetodo() {
		return tipoMetodo;
	}

	public void setTipoMetodo(Short tipoMetodo) {
		this.tipoMetodo = tipoMetodo;
	}

	@Column(name = "valor_parametro", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Parametro")
	public Double getValorParametro() {
		return valorParametro;
	}

	public void setValorParametro(Double valorParametro) {
		this.valorParametro = valorParametro;
	}

	/**
	 * Declared non-nullable in the mapping, like taxa_juros_minima and taxa_juros_maxima; all
	 * three start at 0.0, so only an explicit null from a setter leaves them empty.
	 */
	@Column(name = "valor_praticado", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Praticado")
	public Double getValorPraticado() {
		return valorPraticado;
	}

	public void setValorPraticado(Double valorPraticado) {
		this.valorPraticado = valorPraticado;
	}

	@Column(name = "valor_ajuste", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	@Column(name = "valor_juros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Juros")
	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	@Column(name = "taxa_juros_minima", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Taxa Juros Minima")
	public Double getTaxaJurosMinima() {
		return taxaJurosMinima;
	}

	public void setTaxaJurosMinima(Double taxaJurosMinima) {
		this.taxaJurosMinima = taxaJurosMinima;
	}

	@Column(name = "taxa_juros_maxima", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Taxa Juros Maxima")
	public Double getTaxaJurosMaxima() {
		return taxaJurosMaxima;
	}

	public void setTaxaJurosMaxima(Double taxaJurosMaxima) {
		this.taxaJurosMaxima = taxaJurosMaxima;
	}

	@ManyToOne
	@JoinColumn(name = "id_secf_cnc")
	@DinamycReportMethods(name = "Secf Cnc")
	@ForeignKey(name = "FK_SECF_OP_EXT_IMPORT_CNC")
	public SecfCnc getCnc() {
		return cnc;
	}

	public void setCnc(SecfCnc cnc) {
		this.cnc = cnc;
	}

	@ManyToOne
	@JoinColumn(name = "id_secf_moeda")
	@DinamycReportMethods(name = "Secf Modeda")
	@ForeignKey(name = "FK_SECF_OP_EXT_IMPORT_MOEDA")
	public SecfMoeda getMoeda() {
		return moeda;
	}

	public void setMoeda(SecfMoeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * mappedBy means each child's secfOperExteriorImportacao property holds the foreign key, so a
	 * child added here without that property pointing back at this entity is saved without the
	 * link. CascadeType.ALL saves and deletes children with the parent, and DELETE_ORPHAN deletes
	 * a child removed from the list. FetchMode.SELECT loads the list with its own query.
	 */
	@OneToMany(mappedBy = "secfOperExteriorImportacao")
	@Cascade(value = { CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Secf - Operacoes Exterior Contratante Importacao")
	public List<SecfOperExteriorContratanteImportacao> getRegistrosX330() {
		return registrosX330;
	}

	/**
	 * With orphan deletion on, Hibernate tracks the collection instance it loaded, so changing the
	 * existing list in place keeps that tracking; this setter is also what Hibernate calls when
	 * loading.
	 */
	public void setRegistrosX330(List<SecfOperExteriorContratanteImportacao> registrosX330) {
		this.registrosX330 = registrosX330;
	}

	/**
	 * Fields mapped by the getters below; the Short codes here get no initializer and stay null
	 * until set, while the two Double amounts start at 0.0.
	 */
	private Short ajustePrecoParametro;
	private String codProdutoInventario;
	private String criterioPrecoParametro;
	private Date dataEntregaPrevista;
	private Date dataImportacao;
	private Date dataTransacao;
	private String descricaoBensParametro;
	private String descricaoParteParametro;
	private String numeroDUIMP;
	private Short operacaoParametro;
	private Double quantidadeAjuste = 0.0;
	private Short tipoDataPrecoParametro;
	private Short tipoParametro;
	private Short utilizacaoProduto;
	private Double valorCotacao = 0.0;

	@Column(name = "AJUSTE_PRECO_PARAMETRO")
	@DinamycReportMethods(name = "Ajuste Preco Parametro")
	public Short getAjustePrecoParametro() {
		return ajustePrecoParametro;
	}

	public void setAjustePrecoParametro(Short ajustePrecoParametro) {
		this.ajustePrecoParametro = ajustePrecoParametro;
	}

	@Column(name = "COD_PRODUTO_INVENTARIO", length = 100)
	@DinamycReportMethods(name = "Cod Produto Inventario")
	public String getCodProdutoInventario() {
		return codProdutoInventario;
	}

	public void setCodProdutoInventario(String codProdutoInventario) {
		this.codProdutoInventario = codProdutoInventario;
	}

	@Column(name = "CRITERIO_PRECO_PARAMETRO", length = 100)
	@DinamycReportMethods(name = "Criterio Preco Parametro")
	public String getCriterioPrecoParametro() {
		return criterioPrecoParametro;
	}

	public void setCriterioPrecoParametro(String criterioPrecoParametro) {
		this.criterioPrecoParametro = criterioPrecoParametro;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day set on the Date is not
	 * stored and a reloaded value comes back without it.
	 */
	@Column(name = "DATA_ENTREGA_PREVISTA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Entrega Prevista")
	public Date getDataEntregaPrevista() {
		return dataEntregaPrevista;
	}

	public void setDataEntregaPrevista(Date dataEntregaPrevista) {
		this.dataEntregaPrevista = dataEntregaPrevista;
	}

	@Column(name = "DATA_IMPORTACAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Importacao")
	public Date getDataImportacao() {
		return dataImportacao;
	}

	public void setDataImportacao(Date dataImportacao) {
		this.dataImportacao = dataImportacao;
	}

	@Column(name = "DATA_TRANSACAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Transacao")
	public Date getDataTransacao() {
		return dataTransacao;
	}

	public void setDataTransacao(Date dataTransacao) {
		this.dataTransacao = dataTransacao;
	}

	@Column(name = "DESCRICAO_BENS_PARAMETRO", length = 100)
	@DinamycReportMethods(name = "Descricao Bens Parametro")
	public String getDescricaoBensParametro() {
		return descricaoBensParametro;
	}

	public void setDescricaoBensParametro(String descricaoBensParametro) {
		this.descricaoBensParametro = descricaoBensParametro;
	}

	@Column(name = "DESCRICAO_PARTE_PARAMETRO", length = 100)
	@DinamycReportMethods(name = "Descricao Parte Parametro")
	public String getDescricaoParteParametro() {
		return descricaoParteParametro;
	}

	public void setDescricaoParteParametro(String descricaoParteParametro) {
		this.descricaoParteParametro = descricaoParteParametro;
	}

	@Column(name = "NUMERO_DUIMP", length = 100)
	@DinamycReportMethods(name = "Numero DUIMP")
	public String getNumeroDUIMP() {
		return numeroDUIMP;
	}

	public void setNumeroDUIMP(String numeroDUIMP) {
		this.numeroDUIMP = numeroDUIMP;
	}

	@Column(name = "OPERACAO_PARAMETRO")
	@DinamycReportMethods(name = "Operacao Parametro")
	public Short getOperacaoParametro() {
		return operacaoParametro;
	}

	public void setOperacaoParametro(Short operacaoParametro) {
		this.operacaoParametro = operacaoParametro;
	}

	/**
	 * Precision 15 and scale 2 describe a decimal column with up to 13 digits before the point and
	 * 2 after, so 12345.678 has one decimal more than the column holds.
	 */
	@Column(name = "QUANTIDADE_AJUSTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Ajuste")
	public Double getQuantidadeAjuste() {
		return quantidadeAjuste;
	}

	public void setQuantidadeAjuste(Double quantidadeAjuste) {
		this.quantidadeAjuste = quantidadeAjuste;
	}

	@Column(name = "TIPO_DATA_PRECO_PARAMETRO")
	@DinamycReportMethods(name = "Tipo Data Preco Parametro")
	public Short getTipoDataPrecoParametro() {
		return tipoDataPrecoParametro;
	}

	public void setTipoDataPrecoParametro(Short tipoDataPrecoParametro) {
		this.tipoDataPrecoParametro = tipoDataPrecoParametro;
	}

	@Column(name = "TIPO_PARAMETRO")
	@DinamycReportMethods(name = "Tipo Parametro")
	public Short getTipoParametro() {
		return tipoParametro;
	}

	public void setTipoParametro(Short tipoParametro) {
		this.tipoParametro = tipoParametro;
	}

	@Column(name = "UTILIZACAO_PRODUTO")
	@DinamycReportMethods(name = "Utilizacao Produto")
	public Short getUtilizacaoProduto() {
		return utilizacaoProduto;
	}

	public void setUtilizacaoProduto(Short utilizacaoProduto) {
		this.utilizacaoProduto = utilizacaoProduto;
	}

	@Column(name = "VALOR_COTACAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cotacao")
	public Double getValorCotacao() {
		return valorCotacao;
	}

	public void setValorCotacao(Double valorCotacao) {
		this.valorCotacao = valorCotacao;
	}
}

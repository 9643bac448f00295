/*
 * Maps table secf_op_ext_exportacao as a JPA entity describing one export operation under a
 * SpedEcf. It holds the product (Ncm), quantity and unit code, method and parameter codes,
 * practiced, parameter and adjustment values, interest rates, dates and text descriptors, plus
 * SecfCnc and SecfMoeda lookups. It is the parent of SecfOperExteriorContratanteExportacao rows.
 * Those rows own the foreign key, while saves and deletes reach them through the cascades on
 * registrosX310. Annotations on the getters make the provider use property access. Identity
 * follows the generated id once assigned.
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
@Table(name = "secf_op_ext_exportacao")
@QueryClassFinder(name = "Secf Operacoes Exterior - Exportacao")
@DinamycReportClass(name = "Secf Operacoes Exterior - Exportacao")
public class SecfOperExteriorExportacao implements Serializable {

    private Long identificador;
    private SpedEcf spedEcf;
    private String nrOrdem;
    private Short tipoExportacao;
    private String descricaoExportacao;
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
    /**
     * Unlike most numeric fields, this one has no initializer and gets its 0.0 in the constructor,
     * which also seeds quantidade and the first four Short codes.
     */
    private Double taxaJurosMinima;
    private Double taxaJurosMaxima = 0.0;
    private SecfCnc cnc;
    private SecfMoeda moeda;
    /**
     * Children of this operation. The list is only a view of rows whose secfOperExteriorExportacao
     * points here, so its contents are derived from the child side.
     */
    private List<SecfOperExteriorContratanteExportacao> registrosX310;

    /**
     * Fields not set here or at their declaration start as null and are stored as null if left
     * unset. That covers the strings, the dates, the associations and the Short parameter codes
     * declared further down.
     */
    public SecfOperExteriorExportacao() {
        this.taxaJurosMinima = 0.0;
        this.quantidade = 0.0;
        this.tipoExportacao = 0;
        this.codigoUnidadeMedida = 0;
        this.indicadorOperacaoArbitramento = 0;
        this.tipoMetodo = 0;
        // An empty list lets callers add children before the first save. Hibernate swaps in its
        // own collection wrapper when it persists or loads the entity.
        this.registrosX310 = new ArrayList<SecfOperExteriorContratanteExportacao>();
    }

    @Id
    @Column(name = "id_secf_op_ext_exportacao", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "gen_secf_op_ext_exportacao")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * LAZY fetch: getSpedEcf may return a proxy, and reading it needs the loading session to still
     * be open.
     */
    @ManyToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_sped_ecf")
    @DinamycReportMethods(name = "Sped ECF")
    @ForeignKey(name = "FK_SECF_OP_EXT_EXPORT_SPED_ECF")
    public SpedEcf getSpedEcf() {
        return spedEcf;
    }

    public void setSpedEcf(SpedEcf spedEcf) {
        this.spedEcf = spedEcf;
    }

    @Override
    public String toString() {
        // Object.toString calls the overridden hashCode, so the output is the class name, '@' and
        // the id-based hash in hex.
        return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecfOperExteriorExportacao)) {
            return false;
        }
        SecfOperExteriorExportacao castOther = (SecfOperExteriorExportacao) other;
        // Until both sides have ids, equality is plain reference identity, so two unsaved
        // operations are never equal unless they are the same object.
        if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Seeded at 17 with multiplier 37: a null id gives 629, and id 3 gives 629 + 3 = 632.
        // Saved rows with equal ids hash alike.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * length only sizes the generated column. The setter does not check it, so an overlong value
     * reaches the database as is.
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

    /**
     * The column is nullable, but the field starts at 0.0, so a new instance stores zero unless
     * the setter is given null.
     */
    @Column(name = "valor_total_operacao", precision = 2, scale = 15)
    @DinamycReportMethods(name = "Valor Total Operacao")
    public Double getValorTotalOperacao() {
        return valorTotalOperacao;
    }

    public void setValorTotalOperacao(Double valorTotalOperacao) {
        this.valorTotalOperacao = valorTotalOperacao;
    }

    /**
     * A many-to-one without a fetch attribute is eager, so loading an operation also loads its
     * Ncm. The same holds for cnc and moeda.
     */
    @ManyToOne
    @JoinColumn(name = "id_ncm")
    @DinamycReportMethods(name = "NCM")
    @ForeignKey(name = "FK_SECF_OP_EXT_EXPORT_NCM")
    public Ncm getNcm() {
        return ncm;
    }

    public void setNcm(Ncm ncm) {
        this.ncm = ncm;
    }

    @Column(name = "quantidade", precision = 2, scale = 15)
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

    @Column(name = "valor_parametro", precision = 2, scale = 15)
    @DinamycReportMethods(name = "Valor Parametro")
    public Double getValorParametro() {
        return valorParametro;
    }

    public void setValorParametro(Double valorParametro) {
        this.valorParametro = valorParametro;
    }

    /**
     * valor_praticado, taxa_juros_minima and taxa_juros_maxima are declared not null. All three
     * start at 0.0, so a fresh instance meets that without setters being called.
     */
    @Column(name = "valor_praticado", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Valor Praticado")
    public Double getValorPraticado() {
        return valorPraticado;
    }

    public void setValorPraticado(Double valorPraticado) {
        this.valorPraticado = valorPraticado;
    }

    @Column(name = "valor_ajuste", precision = 2, scale = 15)
    @DinamycReportMethods(name = "Valor Ajuste")
    public Double getValorAjuste() {
        return valorAjuste;
    }

    public void setValorAjuste(Double valorAjuste) {
        this.valorAjuste = valorAjuste;
    }

    @Column(name = "valor_juros", precision = 2, scale = 15)
    @DinamycReportMethods(name = "Valor Juros")
    public Double getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(Double valorJuros) {
        this.valorJuros = valorJuros;
    }

    @Column(name = "taxa_juros_minima", precision = 2, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Taxa Juros Minima")
    public Double getTaxaJurosMinima() {
        return taxaJurosMinima;
    }

    public void setTaxaJurosMinima(Double taxaJurosMinima) {
        this.taxaJurosMinima = taxaJurosMinima;
    }

    @Column(name = "taxa_juros_maxima", precision = 2, scale = 15, nullable = false)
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
    @ForeignKey(name = "FK_SECF_OP_EXT_EXPORT_CNC")
    public SecfCnc getCnc() {
        return cnc;
    }

    public void setCnc(SecfCnc cnc) {
        this.cnc = cnc;
    }

    @ManyToOne
    @JoinColumn(name = "id_secf_moeda")
    @DinamycReportMethods(name = "Secf Modeda")
    @ForeignKey(name = "FK_SECF_OP_EXT_EXPORT_MOEDA")
    public SecfMoeda getMoeda() {
        return moeda;
    }

    public void setMoeda(SecfMoeda moeda) {
        this.moeda = moeda;
    }

    /**
     * As the inverse side, this collection writes nothing itself: a child appears here in the
     * database only after its setSecfOperExteriorExportacao is called with this operation.
     * CascadeType.ALL carries save, update and delete from the operation to every child.
     * DELETE_ORPHAN removes a child from the database once it is dropped from this list.
     */
    @OneToMany(mappedBy = "secfOperExteriorExportacao")
    @Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Secf - Operacoes Exterior Contratante Exportacao")
    public List<SecfOperExteriorContratanteExportacao> getRegistrosX310() {
        return registrosX310;
    }

    /**
     * On a managed instance, change the contents of the existing list rather than passing a new
     * one. Hibernate rejects a delete-orphan collection that is no longer referenced by its owner.
     */
    public void setRegistrosX310(List<SecfOperExteriorContratanteExportacao> registrosX310) {
        this.registrosX310 = registrosX310;
    }

	/**
	 * These fields are declared after the accessors above, but their position does not matter:
	 * property access maps them through the getters below.
	 */
	private Short ajustePrecoParametro;
	private String criterioPrecoParametro;
	/**
	 * The three Date fields map with TemporalType.DATE on their getters, so any time of day is not
	 * stored and loaded values carry only the calendar date.
	 */
	private Date dataEmbarque;
	private Date dataEntregaPrevista;
	private Date dataTransacao;
	private String descricaoBensParametro;
	private String descricaoParteParametro;
	private String numeroDUE;
	private Short operacaoParametro;
	/**
	 * quantidadeAjuste and valorCotacao default to 0.0, while the Short codes in this group start
	 * as null and are stored as null unless set.
	 */
	private Double quantidadeAjuste = 0.0;
	private Short tipoDataPrecoParametro;
	private Short tipoParametro;
	private Double valorCotacao = 0.0;

	@Column(name = "AJUSTE_PRECO_PARAMETRO")
	@DinamycReportMethods(name = "Ajuste Preco Parametro")
	public Short getAjustePrecoParametro() {
		return ajustePrecoParametro;
	}

	public void setAjustePrecoParametro(Short ajustePrecoParametro) {
		this.ajustePrecoParametro = ajustePrecoParametro;
	}

	@Column(name = "CRITERIO_PRECO_PARAMETRO", length = 100)
	@DinamycReportMethods(name = "Criterio Preco Parametro")
	public String getCriterioPrecoParametro() {
		return criterioPrecoParametro;
	}

	public void setCriterioPrecoParametro(String criterioPrecoParametro) {
		this.criterioPrecoParametro = criterioPrecoParametro;
	}

	@Column(name = "DATA_EMBARQUE")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Embarque")
	public Date getDataEmbarque() {
		return dataEmbarque;
	}

	public void setDataEmbarque(Date dataEmbarque) {
		this.dataEmbarque = dataEmbarque;
	}

	@Column(name = "DATA_ENTREGA_PREVISTA")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Entrega Prevista")
	public Date getDataEntregaPrevista() {
		return dataEntregaPrevista;
	}

	public void setDataEntregaPrevista(Date dataEntregaPrevista) {
		this.dataEntregaPrevista = dataEntregaPrevista;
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

	@Column(name = "NUMERO_DUE", length = 100)
	@DinamycReportMethods(name = "Numero DUE")
	public String getNumeroDUE() {
		return numeroDUE;
	}

	public void setNumeroDUE(String numeroDUE) {
		this.numeroDUE = numeroDUE;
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
	 * precision 15 with scale 2 gives a column of up to 15 digits, 2 of them after the point. A
	 * value such as 12.345 is kept to two decimals there, and valor_cotacao uses the same sizing.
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

	@Column(name = "VALOR_COTACAO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Cotacao")
	public Double getValorCotacao() {
		return valorCotacao;
	}

	public void setValorCotacao(Double valorCotacao) {
		this.valorCotacao = valorCotacao;
	}
}

/*
 * Maps a payment-method row in MEIO_PAGAMENTO, owned by a company, to a JPA entity that is read
 * and written through its getters because the @Id sits on a getter. Besides the description, it
 * holds several Short flag columns, some of them required with defaults, plus optional links to
 * Pessoa rows, two PlanoConta rows and a TipoPagamentoNFe. Equality and hashing use only the
 * generated key, and the update timestamp serves as the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MEIO_PAGAMENTO", uniqueConstraints = @UniqueConstraint(name = "UNQ1_MEIO_PAGAMENTO", columnNames = { "DESCRICAO" }))
@QueryClassFinder(name = "Meio Pagamento")
@DinamycReportClass(name = "Meio Pagamento")
public class MeioPagamento implements Serializable {

    // Null until the first persist, when the GEN_MEIO_PAGAMENTO sequence assigns it; equals and
    // hashCode read it.
    private Long identificador;
    private String descricao;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Date dataCadastro;
    // These defaults let a new instance meet the not-null flag columns without explicit setter
    // calls: ativo starts at 1, and pagamento and recebimento start at 0.
    private Short ativo = 1;
    private Short pagamento = 0;
    private Short recebimento = 0;
    // This field has no default, yet its column is declared not null, so setTransferencia must be
    // called before the entity is saved.
    private Short transferencia;

    @Id
    @Column(name = "ID_MEIO_PAGAMENTO", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MEIO_PAGAMENTO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // Covered by the table's unique constraint, so a second method with the same description
    // conflicts on insert or update.
    @Column(name = "DESCRICAO", length = 255)
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    // The provider stamps this on each update and checks the loaded value in the UPDATE, so a
    // concurrent change makes a stale save fail.
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    // Lazy and required: the company comes back as a proxy until it is first used, and it must be
    // set before insert.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MEIO_PAG_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // Only the date part is stored; the column is required.
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Override
    public String toString() {
        // Delegates to the getter, so the text is the description, or null if none has been set.
        return this.getDescricao();
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof MeioPagamento)) {
            return false;
        }
        MeioPagamento castOther = (MeioPagamento) other;
        // Compares keys only; two instances that both have a null key are equal, because
        // EqualsBuilder treats two nulls as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals: a key of 12 gives 17*37+12 = 641, and a null key gives 629,
        // so the hash of a new instance changes when it is saved.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "ativo", nullable = false)
    @DinamycReportMethods(name = "Ativo")
    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    @Column(name = "pagamento", nullable = false)
    @DinamycReportMethods(name = "Ativo")
    public Short getPagamento() {
        return pagamento;
    }

    public void setPagamento(Short pagamento) {
        this.pagamento = pagamento;
    }

    @Column(name = "recebimento", nullable = false)
    @DinamycReportMethods(name = "Ativo")
    public Short getRecebimento() {
        return recebimento;
    }

    public void setRecebimento(Short recebimento) {
        this.recebimento = recebimento;
    }

    @Column(name = "transferencia", nullable = false)
    @DinamycReportMethods(name = "Transferencia")
    public Short getTransferencia() {
        return transferencia;
    }

    public void setTransferencia(Short transferencia) {
        this.transferencia = transferencia;
    }

    // Defaults to 0 for a new instance; unlike the flags above, its column carries no not-null
    // rule.
    private Short pagamentoAVista = 0;

    /**
     * 1 when the payment method settles at the sale (cash sale), 0 otherwise.
     */
    @Column(name = "PAGAMENTO_A_VISTA")
    @DinamycReportMethods(name = "Pagamento a Vista")
    public Short getPagamentoAVista() {
        return pagamentoAVista;
    }

    public void setPagamentoAVista(Short pagamentoAVista) {
        this.pagamentoAVista = pagamentoAVista;
    }

	// None of these fields has a default, and none of their columns or join columns is marked not
	// null, so they stay null until set and may be saved as null.
	private Short alterarPessoaTitulo;
	private Pessoa credenciadoraCreditoDebito;
	private Short gerarFinanceiro;
	private Pessoa pessoa;
	private PlanoConta planoConta;
	private PlanoConta planoContaCredenciadoraCreditoDebito;

	@Column(name = "ALTERAR_PESSOA_TITULO")
	@DinamycReportMethods(name = "Alterar Pessoa Titulo")
	public Short getAlterarPessoaTitulo() {
		return alterarPessoaTitulo;
	}

	public void setAlterarPessoaTitulo(Short alterarPessoaTitulo) {
		this.alterarPessoaTitulo = alterarPessoaTitulo;
	}

	// Lazy link to a Pessoa through ID_PESSOA_CREDENCIADORA; getPessoa below uses its own join
	// column, so the two links are independent and may point to the same row or to different ones.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA_CREDENCIADORA")
	@ForeignKey(name = "FK_MEIO_PAGAM_CREDE_CREDI_DEB")
	@DinamycReportMethods(name = "Credenciadora Credito Debito")
	public Pessoa getCredenciadoraCreditoDebito() {
		return credenciadoraCreditoDebito;
	}

	public void setCredenciadoraCreditoDebito(Pessoa credenciadoraCreditoDebito) {
		this.credenciadoraCreditoDebito = credenciadoraCreditoDebito;
	}

	@Column(name = "GERAR_FINANCEIRO")
	@DinamycReportMethods(name = "Gerar Financeiro")
	public Short getGerarFinanceiro() {
		return gerarFinanceiro;
	}

	public void setGerarFinanceiro(Short gerarFinanceiro) {
		this.gerarFinanceiro = gerarFinanceiro;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_MEIO_PAGAMENTO_PESSOA")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	// Two separate PlanoConta links use the join columns ID_PLANO_CONTA and
	// ID_PLANO_CONTA_CREDENCIADORA, so each can be set on its own; both stay lazy proxies until
	// first used.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@ForeignKey(name = "FK_MEIO_PAGAMENTO_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_CREDENCIADORA")
	@ForeignKey(name = "FK_MEIO_PAG_PLA_CON_CRE_CRE_DEB")
	@DinamycReportMethods(name = "Plano Conta Credenciadora Credito Debito")
	public PlanoConta getPlanoContaCredenciadoraCreditoDebito() {
		return planoContaCredenciadoraCreditoDebito;
	}

	public void setPlanoContaCredenciadoraCreditoDebito(PlanoConta planoContaCredenciadoraCreditoDebito) {
		this.planoContaCredenciadoraCreditoDebito = planoContaCredenciadoraCreditoDebito;
	}

	private TipoPagamentoNFe tipoPagamentoNFe;
	// tipoMeioPagamento starts at 0, while tipoPagamentoNFe starts null; both columns accept null.
	private Short tipoMeioPagamento = 0;

	// Lazy and optional, so it may be null or an uninitialized proxy that needs an open session
	// when read.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PAGAMENTO_NFE")
	@ForeignKey(name = "FK_MEIO_PAGAM_TIPO_PAGAMEN_N_FE")
	@DinamycReportMethods(name = "Tipo Pagamento NFe")
	public TipoPagamentoNFe getTipoPagamentoNFe() {
		return tipoPagamentoNFe;
	}

	public void setTipoPagamentoNFe(TipoPagamentoNFe tipoPagamentoNFe) {
		this.tipoPagamentoNFe = tipoPagamentoNFe;
	}

	@Column(name = "TIPO_MEIO_PAGAMENTO")
	@DinamycReportMethods(name = "Tipo Meio Pagamento")
	public Short getTipoMeioPagamento() {
		return tipoMeioPagamento;
	}

	public void setTipoMeioPagamento(Short tipoMeioPagamento) {
		this.tipoMeioPagamento = tipoMeioPagamento;
	}
}

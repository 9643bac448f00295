/*
 * Maps a row of local_trabalho_colaborador: a description linked to an Empresa, a Pessoa and a
 * FornecedoraTicketAlimentacao, plus Double amounts and Short flags for vale, cesta basica and VA
 * discount settings. The mapping annotations sit on the getters, so JPA uses property access and
 * moves each value through its getter and setter pair. The identifier comes from the
 * GEN_LOCAL_TRABALHO_COLABORADOR sequence, and dataAtualizacao serves as the optimistic-lock
 * version. equals and hashCode are derived from the identifier, and toString from descricao.
 */
package selverio.model.vo;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.constants.ConstantsColaborador;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "local_trabalho_colaborador")
@DinamycReportClass(name = "Local Trabalho Colaborador")
public class LocalTrabalhoColaborador implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	/**
	 * Amounts initialised to 0d start at zero in a new instance rather than null, so reading them
	 * on an unsaved object gives 0.0; percDescontoVA, valorDescontoVA, tipoDescontoVA and
	 * diasApuracaoVale have no initialiser and stay null until they are set or loaded.
	 */
	private Double valorVale = 0d;
	private Double valorCestaBasica = 0d;
	private Double percDescontoVA;
	private Double valorDescontoVA;
	private Short tipoDescontoVA;
	private Double diasApuracaoVale;
	/**
	 * The Short flags start at 0; Short.valueOf("0") on the lines below yields the same value as
	 * the literal 0 used here.
	 */
	private Short recebeCestaFixa = 0;
	/**
	 * A new instance starts with ConstantsColaborador.RECEBE_TICKET_REFEICAO as its ticket type
	 * unless it is changed.
	 */
	private Short tipoTicket = ConstantsColaborador.RECEBE_TICKET_REFEICAO;
	private Short personalizarValoresBeneficios = Short.valueOf("0");
	private FornecedoraTicketAlimentacao fornecedorTicket;
	private Pessoa pessoa;
	private Short efetuaPagamentoCestaFerias = Short.valueOf("0");
	private Short naoEfetuaPagamentoCestaFaltas = Short.valueOf("0");
	private Double valorTotalFixo = 0d;
	private Double valorDescontoFixo = 0d;
	private Double limiteFaltas = 0d;
	private Short grupoBeneficio = 0;

	@Id
	@Column(name = "ID_LOCAL_TRABALHO_COLABORADOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOCAL_TRABALHO_COLABORADOR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in dataCadastro is
	 * dropped when the row is stored.
	 */
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	@Column(name = "dta_cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy many-to-one: the Empresa may arrive as an uninitialised proxy that loads on first
	 * access inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "fk_local_trabalho_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "valor_vale", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Vale")
	public Double getValorVale() {
		return valorVale;
	}

	public void setValorVale(Double valorVale) {
		this.valorVale = valorVale;
	}

	@Column(name = "valor_cesta_basica", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cesta Basica")
	public Double getValorCestaBasica() {
		return valorCestaBasica;
	}

	public void setValorCestaBasica(Double valorCestaBasica) {
		this.valorCestaBasica = valorCestaBasica;
	}

	/**
	 * Compares identifiers only, with no same-object shortcut. Because EqualsBuilder treats two
	 * nulls as equal, two unsaved instances with null identifiers count as equal. The instanceof
	 * check also accepts Hibernate proxy subclasses of this entity.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LocalTrabalhoColaborador)) {
			return false;
		}

		LocalTrabalhoColaborador castOther = (LocalTrabalhoColaborador) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * The hash comes from the identifier alone, which keeps it consistent with equals; it changes
	 * when the sequence assigns the identifier on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();

	}

	/**
	 * Shows the description in upper case using the default locale, or an empty string when
	 * descricao is null; e.g. "Matriz" prints as MATRIZ.
	 */
	@Override
	public String toString() {
		return this.descricao != null ? this.descricao.toUpperCase() : "";
	}

	@Column(name = "recebe_cesta_fixa")
	@DinamycReportMethods(name = "Recebe Cesta Fixa")
	public Short getRecebeCestaFixa() {
		return this.recebeCestaFixa;
	}

	public void setRecebeCestaFixa(Short recebeCestaFixa) {
		this.recebeCestaFixa = recebeCestaFixa;
	}

	@Column(name = "tipo_ticket")
	@DinamycReportMethods(name = "Tipo Ticket")
	public Short getTipoTicket() {
		return tipoTicket;
	}

	public void setTipoTicket(Short tipoTicket) {
		this.tipoTicket = tipoTicket;
	}

	@Column(name = "personalizar_valores_beneficios")
	@DinamycReportMethods(name = "Personalizar Valores Beneficios")
	public Short getPersonalizarValoresBeneficios() {
		return personalizarValoresBeneficios;
	}

	public void setPersonalizarValoresBeneficios(Short personalizarValoresBeneficios) {
		this.personalizarValoresBeneficios = personalizarValoresBeneficios;
	}

	/**
	 * Lazy link to the ticket supplier through id_fornecedor_ticket; the getter returns null when
	 * that column holds no value.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FornecedoraTicketAlimentacao.class)
	@JoinColumn(name = "id_fornecedor_ticket")
	@DinamycReportMethods(name = "Fornecedor Ticket")
	@ForeignKey(name = "FK_LOCAL_TRABALHO_FORNEC_TICKET")
	public FornecedoraTicketAlimentacao getFornecedorTicket() {
		return fornecedorTicket;
	}

	public void setFornecedorTicket(FornecedoraTicketAlimentacao fornecedorTicket) {
		this.fornecedorTicket = fornecedorTicket;
	}

	/**
	 * The column definition limits the description to 100 characters; it is also the source of
	 * toString.
	 */
	@Column(name="descricao", length=100)
	@DinamycReportMethods(name="Descricao Local")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa")
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "fk_local_trabalho_pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "efetua_pagamento_cesta_ferias")
	@DinamycReportMethods(name = "Efetua Pagamento Cesta Ferias")
	public Short getEfetuaPagamentoCestaFerias() {
		return efetuaPagamentoCestaFerias;
	}

	public void setEfetuaPagamentoCestaFerias(Short efetuaPagamentoCestaFerias) {
		this.efetuaPagamentoCestaFerias = efetuaPagamentoCestaFerias;
	}

	@Column(name="NAO_EFETUA_PAG_CESTA_FALTAS")
	@DinamycReportMethods(name="Nao Efetua Pagamento Cesta Faltas")
	public Short getNaoEfetuaPagamentoCestaFaltas() {
		return naoEfetuaPagamentoCestaFaltas;
	}

	public void setNaoEfetuaPagamentoCestaFaltas(Short naoEfetuaPagamentoCestaFaltas) {
		this.naoEfetuaPagamentoCestaFaltas = naoEfetuaPagamentoCestaFaltas;
	}

	/**
	 * The percentage and fixed-value forms of the VA discount are stored side by side, with
	 * tipoDescontoVA as a separate Short; this class does not choose between them.
	 */
	@Column(name = "perc_desconto_va", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Desconto VA")
	public Double getPercDescontoVA() {
		return percDescontoVA;
	}

	public void setPercDescontoVA(Double percDescontoVA) {
		this.percDescontoVA = percDescontoVA;
	}

	@Column(name = "valor_desconto_va", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto VA")
	public Double getValorDescontoVA() {
		return valorDescontoVA;
	}

	public void setValorDescontoVA(Double valorDescontoVA) {
		this.valorDescontoVA = valorDescontoVA;
	}

	@Column(name = "tipo_desconto_va")
	@DinamycReportMethods(name = "Tipo Desconto VA")
	public Short getTipoDescontoVA() {
		return tipoDescontoVA;
	}

	public void setTipoDescontoVA(Short tipoDescontoVA) {
		this.tipoDescontoVA = tipoDescontoVA;
	}

	/**
	 * Stored as a Double, so fractional day counts are accepted.
	 */
	@Column(name = "dias_apuracao_vale", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Dias Apuração Vale")
	public Double getDiasApuracaoVale() {
		return diasApuracaoVale;
	}

	public void setDiasApuracaoVale(Double diasApuracaoVale) {
		this.diasApuracaoVale = diasApuracaoVale;
	}

	@Column(name = "valor_total_fixo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Total Fixo")
	public Double getValorTotalFixo() {
		return valorTotalFixo;
	}


	public void setValorTotalFixo(Double valorTotalFixo) {
		this.valorTotalFixo = valorTotalFixo;
	}

	@Column(name = "valor_desconto_fixo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Desconto Fixo")
	public Double getValorDescontoFixo() {
		return valorDescontoFixo;
	}

	public void setValorDescontoFixo(Double valorDescontoFixo) {
		this.valorDescontoFixo = valorDescontoFixo;
	}

	@Column(name = "limite_faltas", scale = 15, precision = 2)
	@DinamycReportMethods(name ="limite de faltas")
	public Double getLimiteFaltas() {
		return limiteFaltas;
	}

	public void setLimiteFaltas(Double limiteFaltas) {
		this.limiteFaltas = limiteFaltas;
	}
	
	

	/**
	 * The initialiser value of 0 is written on insert unless it is changed first, because property
	 * access reads it through this getter.
	 */
	@Column(name = "GRUPO_BENEFICIO")
	@DinamycReportMethods(name = "Grupo Beneficio")
	public Short getGrupoBeneficio() {
		return grupoBeneficio;
	}

	public void setGrupoBeneficio(Short grupoBeneficio) {
		this.grupoBeneficio = grupoBeneficio;
	}

}

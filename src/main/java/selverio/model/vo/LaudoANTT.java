/*
 * Maps a row of LAUDO_ANTT that ties an OrdemServicoInspecao to its Empresa, Usuario and two
 * Colaborador roles (inspector and engineer). Each row also holds a number, registration,
 * inspection, due and issue dates, a cancel flag, and front and rear photos as byte arrays.
 * Annotations sit on the getters, so JPA uses property access. The identifier comes from the
 * GEN_LAUDO_ANTT sequence, and dataAtualizacao acts as the optimistic-lock version. Every
 * association is lazy, and equals and hashCode use only the identifier.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LAUDO_ANTT")
@QueryClassFinder(name = "Laudo antt")
@DinamycReportClass(name = "Laudo Antt")
public class LaudoANTT implements Serializable{
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordem;
	private Usuario usuario;
	private Colaborador colaboradorInspetor;
	private Timestamp dataEmissao;
	/**
	 * Starts at 0, so a new instance saves 0 in cancelado unless the setter changes it. Being a
	 * Short wrapper, it still accepts null through the setter.
	 */
	private Short cancelado = 0;
	private String nrLaudo;
	private Colaborador colaboradorEngenheiro;
	/**
	 * Both photo fields store and return the caller's array reference as is, so later changes to
	 * that array show up in this entity.
	 */
	private byte[] fotoDianteira;
	private byte[] fotoTraseira;
	private Date dataInspecao;
	private Date dataVencimento;
	

	@Id
	@Column(name = "ID_LAUDO_ANTT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_ANTT")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped
	 * when the row is saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy fetch: the getter may return an uninitialized proxy, so the company's state must be
	 * read while the persistence context is open. The other many-to-one getters here behave the
	 * same way.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_ANTT_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Each path below starts at this entity's ordem property and walks nested associations of the
	 * order. For example, ordem.veiculo.placa reaches the plate of the order's veiculo, and each
	 * entry carries its own length value.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
			@QueryFieldFinder(field = "ordem.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordem.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordem.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordem.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
	        @QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
	        @QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
	        @QueryFieldFinder(field = "ordem.veiculo.placa", name = "Placa", length = 80)})
	@ForeignKey(name = "FK_LAUDO_ANTT_OI")
	public OrdemServicoInspecao getOrdem() {
		return ordem;
	}

	public void setOrdem(OrdemServicoInspecao ordem) {
		this.ordem = ordem;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_ANTT_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Inspector and engineer both reference Colaborador, but through separate join columns and
	 * foreign keys. Nothing in this class stops one collaborator from filling both roles.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_inspetor")
	@DinamycReportMethods(name = "Inspetor")
	@ForeignKey(name = "FK_LAUDO_ANTT_COLAB_I")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data de Emissão")
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "cancelado")
	@DinamycReportMethods(name = "Cancelado")
	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	/**
	 * Length 30 sets the column size when the schema is generated from this mapping.
	 */
	@Column(name = "nr_laudo", length = 30)
	@DinamycReportMethods(name = "Nr Laudo")
	public String getNrLaudo() {
		return nrLaudo;
	}

	public void setNrLaudo(String nrLaudo) {
		this.nrLaudo = nrLaudo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_engenheiro")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_LAUDO_ANTT_COLAB_ENG")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}

	/**
	 * Stored as a date only, with the time of day dropped on save, the same as dataCadastro.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_inspecao")
	@DinamycReportMethods(name = "Data de Inspeção")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInspecao", name = "Data de Inspeção") })
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	/**
	 * Stored as a date only. Nothing in this class derives it from dataInspecao, so callers set
	 * each of the two dates on their own.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_vencimento")
	@DinamycReportMethods(name = "Data de Vencimento")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "foto_dianteira")
	@DinamycReportMethods(name = "Foto Dianteira")
	public byte[] getFotoDianteira() {
		return fotoDianteira;
	}

	public void setFotoDianteira(byte[] fotoDianteira) {
		this.fotoDianteira = fotoDianteira;
	}

	@Column(name = "foto_traseira")
	@DinamycReportMethods(name = "Foto Traseira")
	public byte[] getFotoTraseira() {
		return fotoTraseira;
	}

	public void setFotoTraseira(byte[] fotoTraseira) {
		this.fotoTraseira = fotoTraseira;
	}
	
	

	/**
	 * Matches on the identifier alone, read through getters, so a Hibernate proxy subclass of
	 * LaudoANTT also passes the instanceof test. Two unsaved instances, both with a null
	 * identifier, compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LaudoANTT))
			return false;
		LaudoANTT castOther = (LaudoANTT) other;

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}	

	/**
	 * Hashes only the identifier, in step with equals. The hash changes when persisting assigns
	 * the identifier, so an unsaved instance placed in a hash-based collection should not be
	 * persisted while it is there.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}	
}

/*
 * Maps one row of table LAUDO_LIV to a JPA entity built the same way as LaudoLFV. It has property
 * access through annotated getters, lazy many-to-one links to a company, an inspection service
 * order, a user and two collaborators, a version timestamp, and photo byte arrays. The Short flags
 * here are taxi, motoTaxi, escolar and motoFrete, and there is no agr text. Only the identifier
 * and the linked order's paths are marked for query search. Equality again depends on the
 * sequence-assigned identifier alone.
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
@Table(name = "LAUDO_LIV")
@QueryClassFinder(name = "Laudo LIV")
@DinamycReportClass(name = "Laudo LIV")
public class LaudoLIV implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordemInspecao;
	private Short aprovado = 0;
	private Usuario usuario;
	private Colaborador colaboradorInspetor;
	private Timestamp dataEmissao;
	private String outrosTexto;
	private String observacao;
	private Short laudoFinal = 0;
	private Short cancelado = 0;
	private String numeroLaudo;
	private Colaborador colaboradorEngenheiro;
	private byte[] fotoDianteira;
	private byte[] fotoTraseira;
	/**
	 * Each flag starts at 0 for a new instance and takes the stored column value, possibly null,
	 * when a row is loaded.
	 */
	private Short taxi = 0;
	private Short motoTaxi = 0;
	private Short escolar = 0;
	private Short motoFrete = 0;
	
	/**
	 * The provider calls this no-argument constructor when building instances from rows, so it
	 * must remain even if other constructors are added.
	 */
	public LaudoLIV(){		
	}

	@Id
	@Column(name = "ID_LAUDO_LFV", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_LIV")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE drops the time of day on storage, so a value set at 09:15 reloads as
	 * midnight of that date.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * The provider writes this timestamp on each update and compares the previously read value
	 * when updating, so a stale copy fails to save instead of silently replacing newer data.
	 */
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
	 * These lazy joins can yield proxies that throw LazyInitializationException if their
	 * properties are read after the session closes.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")	
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_LIV_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The dotted paths start at this entity and pass through ordemInspecao. They are plain
	 * strings, so a property rename anywhere along a path must be copied here manually.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
			@QueryFieldFinder(field = "ordemInspecao.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordemInspecao.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordemInspecao.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "ordemInspecao.veiculo.placa", name = "Placa", length = 80) })
	@ForeignKey(name = "FK_LAUDO_LIV_OS_I")
	public OrdemServicoInspecao getOrdemInspecao() {
		return ordemInspecao;
	}

	public void setOrdemInspecao(OrdemServicoInspecao ordemInspecao) {
		this.ordemInspecao = ordemInspecao;
	}

	@Column(name = "aprovado")
	@DinamycReportMethods(name = "aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")	
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_LIV_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_inspetor")
	@DinamycReportMethods(name = "Colaborador Inspetor")
	@ForeignKey(name = "FK_LAUDO_LIV_COLAB_I")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "data_emissao")
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * The declared lengths affect the generated schema only; the setters perform no length check.
	 */
	@Column(name = "outros_texto", length = 50)
	@DinamycReportMethods(name = "Outros Texto")	
	public String getOutrosTexto() {
		return outrosTexto;
	}

	public void setOutrosTexto(String outrosTexto) {
		this.outrosTexto = outrosTexto;
	}	

	@Column(name = "observacao", length = 50)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "laudo_final")	
	@DinamycReportMethods(name = "Laudo Final")
	public Short getLaudoFinal() {
		return laudoFinal;
	}

	public void setLaudoFinal(Short laudoFinal) {
		this.laudoFinal = laudoFinal;
	}

	@Column(name = "cancelado")
	@DinamycReportMethods(name = "Cancelado")	
	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	@Column(name = "numero_laudo", length = 30)
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_engenheiro")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_LAUDO_LIV_COLAB_ENG")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}

	/**
	 * The stored array is shared with callers in both directions, so editing its contents after a
	 * get or set changes the entity directly; fotoTraseira behaves the same way.
	 */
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

	@Column(name = "escolar")
	@DinamycReportMethods(name = "escolar")
	public Short getEscolar() {
		return escolar;
	}

	public void setEscolar(Short escolar) {
		this.escolar = escolar;
	}

	@Column(name = "taxi")
	@DinamycReportMethods(name = "Taxi")
	public Short getTaxi() {
		return taxi;
	}

	public void setTaxi(Short taxi) {
		this.taxi = taxi;
	}

	/**
	 * The column name is written in upper case here, while the other columns are lower case.
	 */
	@Column(name = "MOTO_TAXI")
	@DinamycReportMethods(name = "moto taxi")
	public Short getMotoTaxi() {
		return motoTaxi;
	}

	public void setMotoTaxi(Short motoTaxi) {
		this.motoTaxi = motoTaxi;
	}

	@Column(name = "moto_frete")
	public Short getMotoFrete() {
		return motoFrete;
	}

	public void setMotoFrete(Short motoFrete) {
		this.motoFrete = motoFrete;
	}
	
	/**
	 * Equality compares only identificador through its getter, which also works on lazy Hibernate
	 * proxies since they are subclasses. Two unsaved instances, both with a null id, count as
	 * equal.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof LaudoLIV))
			return false;
		LaudoLIV castOther = (LaudoLIV) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	/**
	 * The hash is built from the same id as equals. It changes when insert assigns the id, so
	 * unsaved instances kept in hash-based collections end up filed under the hash of a null id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}

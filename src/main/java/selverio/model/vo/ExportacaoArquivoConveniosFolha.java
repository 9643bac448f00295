/*
 * Maps one row of export_arquivo_convenio_folha as a JPA entity that holds, for one Empresa and
 * one TipoCalculoEvento, start and end positions for a colaborador field and for three value
 * fields (the unlabelled one, A and B), plus a description. Because the @Id annotation sits on a
 * getter, the persistence provider reads and writes every property through its getter and setter
 * pair, so a new getter becomes a mapped column unless it is marked otherwise. The DinamycReport
 * and QueryFinder annotations publish properties under display labels. Identity, hashing and
 * display text come only from identificador and descricao.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "export_arquivo_convenio_folha")
@QueryClassFinder(name = "Exportação Arquivo Convenio Folha")
@DinamycReportClass(name = "Exportação Arquivo Convenio Folha")
public class ExportacaoArquivoConveniosFolha implements Serializable {
	
	/**
	 * Stays null until the entity is persisted, when it is taken from the
	 * GEN_EXPORT_ARQUIVO_CONVENIO sequence.
	 */
	private Long identificador;
	
	private Date dataCadastro;
	
	/**
	 * Managed by the provider as the optimistic-lock version, so application code should not need
	 * to set it.
	 */
	private Timestamp dataAtualizacao;
	
	private Empresa empresa;
	
	private TipoCalculoEvento tpEvento;
	
	/**
	 * The positions are kept as text rather than numbers, so callers must parse them before use;
	 * the first four columns hold at most 4 characters, e.g. "1234" fits and "12345" does not.
	 */
	private String posInicialColab;
	
	private String posFinalColab;
	
	private String posInicialValor;
	
	private String posFinalValor;
	
	private String descricao;
	/**
	 * These four positions use 255-character columns and, unlike the positions above, are also
	 * registered with QueryFieldFinder for searching.
	 */
	private String posInicialValorA;
	private String posFinalValorA;
	private String posInicialValorB;
	private String posFinalValorB;
	
	
	/**
	 * The mapping annotations are placed on getters, which selects property access for the whole
	 * entity.
	 */
	@Id
	@Column(name = "ID_EXPORT_ARQUIVO_CONVENIO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_EXPORT_ARQUIVO_CONVENIO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy fetch means getEmpresa can return an uninitialised proxy whose data is only loaded on
	 * first access, which needs an open persistence session.
	 */
	@JoinColumn(name = "id_empresa")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_EXPORT_ARQUIVO_CONV_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Same lazy loading rule as empresa; the column id_tp_evento may be null since no nullable
	 * flag is given.
	 */
	@JoinColumn(name = "id_tp_evento")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@DinamycReportMethods(name = "Evento")
	@ForeignKey(name="FK_EXPORT_ARQUIVO_CONVENIO_FOLH")
	public TipoCalculoEvento getTpEvento() {
		return tpEvento;
	}

	public void setTpEvento(TipoCalculoEvento tpEvento) {
		this.tpEvento = tpEvento;
	}

	/**
	 * Length 4 caps the stored text, so any caller writing a position must keep it to four
	 * characters.
	 */
	@Column(name = "pos_inicial_colab", length=4)
	@DinamycReportMethods(name = "Posição Inicial Colaborador")
	public String getPosInicialColab() {
		return posInicialColab;
	}

	public void setPosInicialColab(String posInicialColab) {
		this.posInicialColab = posInicialColab;
	}

	@Column(name = "pos_final_colab", length=4)
	@DinamycReportMethods(name = "Posição Final Colaborador")
	public String getPosFinalColab() {
		return posFinalColab;
	}

	public void setPosFinalColab(String posFinalColab) {
		this.posFinalColab = posFinalColab;
	}

	@Column(name = "pos_inicial_valor", length=4)
	@DinamycReportMethods(name = "Posição Inicial Valor")
	public String getPosInicialValor() {
		return posInicialValor;
	}

	public void setPosInicialValor(String posInicialValor) {
		this.posInicialValor = posInicialValor;
	}

	@Column(name = "pos_final_valor", length=4)
	@DinamycReportMethods(name = "Posição Final Valor")
	public String getPosFinalValor() {
		return posFinalValor;
	}

	public void setPosFinalValor(String posFinalValor) {
		this.posFinalValor = posFinalValor;
	}
	
	@Column(name = "descricao", length=50)
	@DinamycReportMethods(name = "descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}



	/**
	 * Compares only identificador; instanceof also accepts subclasses such as provider proxies.
	 * EqualsBuilder treats two nulls as equal, so two instances that are both still unsaved
	 * compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ExportacaoArquivoConveniosFolha)) {
			return false;
		}
		ExportacaoArquivoConveniosFolha castOther = (ExportacaoArquivoConveniosFolha) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field as equals, so equal objects share a hash; the hash changes when
	 * the id is assigned on persist, so an unsaved instance should not sit in a hash-based
	 * collection across that save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Returns descricao as the display text, which is null when no description was set.
	 */
	@Override
	public String toString() {
		return this.descricao;
	}

	/**
	 * Unlike the short position columns this one accepts up to 255 characters and is searchable
	 * through QueryFieldFinder.
	 */
	@Column(name = "POS_INICIAL_VALOR_A", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "posInicialValorA", name = "Pos Inicial Valor A") })
	@DinamycReportMethods(name = "Pos Inicial Valor A")
	public String getPosInicialValorA() {
		return posInicialValorA;
	}

	public void setPosInicialValorA(String posInicialValorA) {
		this.posInicialValorA = posInicialValorA;
	}

	/**
	 * Same storage and search rules as posInicialValorA.
	 */
	@Column(name = "POS_FINAL_VALOR_A", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "posFinalValorA", name = "Pos Final Valor A") })
	@DinamycReportMethods(name = "Pos Final Valor A")
	public String getPosFinalValorA() {
		return posFinalValorA;
	}

	public void setPosFinalValorA(String posFinalValorA) {
		this.posFinalValorA = posFinalValorA;
	}

	@Column(name = "POS_INICIAL_VALOR_B", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "posInicialValorB", name = "Pos Inicial Valor B") })
	@DinamycReportMethods(name = "Pos Inicial Valor B")
	public String getPosInicialValorB() {
		return posInicialValorB;
	}

	public void setPosInicialValorB(String posInicialValorB) {
		this.posInicialValorB = posInicialValorB;
	}

	/**
	 * Same storage and search rules as posInicialValorA; the B pair closes the list of mapped
	 * positions.
	 */
	@Column(name = "POS_FINAL_VALOR_B", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "posFinalValorB", name = "Pos Final Valor B") })
	@DinamycReportMethods(name = "Pos Final Valor B")
	public String getPosFinalValorB() {
		return posFinalValorB;
	}

	public void setPosFinalValorB(String posFinalValorB) {
		this.posFinalValorB = posFinalValorB;
	}

}

/*
 * Maps one row of REL_PESSOA_AGENDA_EMAIL, tying a Pessoa, a ModeloEmail and a
 * RelacionamentoPessoa to a send time, a numeric ENVIADO value and two date columns. With @Id on a
 * getter, the provider uses property access, so it reads and writes state through these getter and
 * setter pairs. The query and report annotations expose the same getters under display labels.
 * Identity rests on identificador, which the GEN_REL_PESSOA_AGENDA_EMAIL sequence fills on insert.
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
@Table(name = "REL_PESSOA_AGENDA_EMAIL")
@QueryClassFinder(name = " Relacionamento Pessoa Agenda Email")
@DinamycReportClass(name = "Relacionamento Pessoa Agenda E-mail")
public class RelacionamentoPessoaAgendaEmail implements Serializable {

	private Long identificador;
	private Pessoa pessoa;
	private ModeloEmail modeloEmail;
	private Date dataHoraEnvio;
	/**
	 * Starts at 0, so a new row stores 0 in ENVIADO unless a caller sets another value. The field
	 * name is capitalised, which is why the setter assigns it without this.
	 */
	private Integer Enviado = 0;
	private Date dataCadastro;
	private Timestamp dataAtuaizacao;
	private RelacionamentoPessoa relacionamentoPessoa;

	@Id
	@Column(name = "ID_REL_PESSOA_AGENDA")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_REL_PESSOA_AGENDA_EMAIL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Relacionamento Pessoa Agenda E-mail")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "ENVIADO")
	@DinamycReportMethods(name = "Enviado")
	public Integer getEnviado() {
		return Enviado;
	}

	public void setEnviado(Integer enviado) {
		Enviado = enviado;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtuaizacao() {
		return dataAtuaizacao;
	}

	public void setDataAtuaizacao(Timestamp dataAtuaizacao) {
		this.dataAtuaizacao = dataAtuaizacao;
	}

	/**
	 * DATE keeps only the calendar day, so a value set at 14:30 reads back at midnight of that day
	 * after a reload.
	 */
	@Column(name = "DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * TemporalType.TIMESTAMP keeps both the calendar day and the time of day set here when the row
	 * is stored.
	 */
	@Column(name = "DATA_HORA_ENVIO")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Hora Envio")
	public Date getDataHoraEnvio() {
		return dataHoraEnvio;
	}

	public void setDataHoraEnvio(Date dataHoraEnvio) {
		this.dataHoraEnvio = dataHoraEnvio;
	}
	
	@JoinColumn(name = "ID_MODELO_EMAIL")
	@ManyToOne(targetEntity = ModeloEmail.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Modelo E-mail")
	@ForeignKey(name = "FK_REL_PESSOA_AGENDA_EMAIL_MOD")
	public ModeloEmail getModeloEmail() {
		return modeloEmail;
	}

	public void setModeloEmail(ModeloEmail modeloEmail) {
		this.modeloEmail = modeloEmail;
	}
	
	@JoinColumn(name = "ID_PESSOA")
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_REL_PESSOA_AGENDA_EMAIL_PES")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}


	/**
	 * Matches on identificador alone, so two loads of the same row are equal even if their other
	 * fields differ. Null and objects of other types fail the instanceof test.
	 */
	@Override
	public boolean equals(Object other) {

		if (!(other instanceof RelacionamentoPessoaAgendaEmail)) {
			return false;
		}

		RelacionamentoPessoaAgendaEmail castOther = (RelacionamentoPessoaAgendaEmail) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses only identificador, matching equals, so the hash takes a new value once the id is
	 * assigned on insert.
	 */
	@Override
	public int hashCode() {

		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * Third lazy association, pointing to the parent RelacionamentoPessoa through
	 * ID_RELACIONAMENTO_PESSOA.
	 */
	@JoinColumn(name = "ID_RELACIONAMENTO_PESSOA")
	@ManyToOne(targetEntity = RelacionamentoPessoa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Relacionamento Pessoa")
	@ForeignKey(name = "FK_REL_PESSOA_AGENDA_EMAIL_REL")
	public RelacionamentoPessoa getRelacionamentoPessoa() {
		return relacionamentoPessoa;
	}

	public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
		this.relacionamentoPessoa = relacionamentoPessoa;
	}

}
